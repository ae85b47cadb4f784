/*
 * Prefixes each fragment reference with the current template's model folder before passing it to
 * Thymeleaf's standard fragment insertion, so a template can name fragments relative to its own
 * model.
 */
package com.tallera.modules.cms.thymeleaf;

import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.processor.element.IElementTagStructureHandler;
import org.thymeleaf.standard.processor.AbstractStandardFragmentInsertionTagProcessor;
import org.thymeleaf.templatemode.TemplateMode;

public class AbstractCmsFragmentInsertionTagProcessor extends AbstractStandardFragmentInsertionTagProcessor {

	protected AbstractCmsFragmentInsertionTagProcessor(TemplateMode templateMode,String dialectPrefix, String attrName, int precedence,
			boolean replaceHost) {
		super(templateMode, dialectPrefix, attrName, precedence, replaceHost);
	}
	
	@Override
	protected void doProcess(ITemplateContext context,IProcessableElementTag tag,
			AttributeName attributeName,String attributeValue,IElementTagStructureHandler structureHandler) {
		//  当前模版路径
        String template = context.getTemplateData().getTemplate();
        // 模型名称
        String model = template.substring(0,template.indexOf("/"));
        // Example: inside template "default/page/list.html", the value "common/header" becomes
        // "default/common/header". The model is the text before the first "/", so a template name
        // without one makes substring throw.
        String include = model+"/"+attributeValue;
        super.doProcess(context, tag, attributeName, include, structureHandler);
	}
}
