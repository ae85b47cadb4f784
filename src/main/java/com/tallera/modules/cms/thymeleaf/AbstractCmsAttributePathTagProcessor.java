/*
 * Rewrites a prefixed resource attribute on an HTML element into a URL inside the current
 * template's model folder. doProcess parses the attribute value as a standard Thymeleaf expression
 * and evaluates it. It takes the model from the first path segment of the template being rendered.
 * It then writes "contextPath/template/model/www/" followed by the result into the unprefixed
 * attribute of the same name.
 */
package com.tallera.modules.cms.thymeleaf;

import com.tallera.common.utils.Servlets;

import javax.servlet.http.HttpServletRequest;

import org.thymeleaf.IEngineConfiguration;
import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.processor.element.AbstractAttributeTagProcessor;
import org.thymeleaf.processor.element.IElementTagStructureHandler;
import org.thymeleaf.standard.expression.IStandardExpression;
import org.thymeleaf.standard.expression.IStandardExpressionParser;
import org.thymeleaf.standard.expression.StandardExpressions;
import org.thymeleaf.templatemode.TemplateMode;

/**
 * 抽象的属性处理
 *
 */
public class AbstractCmsAttributePathTagProcessor extends
		AbstractAttributeTagProcessor {

	/**
	 * A null element name with the prefix flag false matches any element. The attribute name is
	 * prefixed with the dialect prefix, and the last true removes the prefixed attribute once it
	 * has been processed.
	 */
	protected AbstractCmsAttributePathTagProcessor(String dialectPrefix,String attributeName,int precedence) {
		super(TemplateMode.HTML, 
                dialectPrefix, 
                null, 
                false, 
                attributeName, 
                true, 
                precedence, 
                true);
	}

	@Override
	protected void doProcess(final ITemplateContext context,
			final IProcessableElementTag tag,
			final AttributeName attributeName,
			final String attributeValue,
			final IElementTagStructureHandler structureHandler) {
		// The context path comes from the servlet request of the current call. The template name
		// must contain a "/", because an indexOf result of -1 makes the substring below throw
		// StringIndexOutOfBoundsException.
		HttpServletRequest request = Servlets.getRequest();
		IEngineConfiguration configuration = context.getConfiguration();
        IStandardExpressionParser parser = 
                    StandardExpressions.getExpressionParser(configuration);
        // 表达式
        IStandardExpression expression = parser.parseExpression(context, attributeValue);
        //  当前模版路径
        String template = context.getTemplateData().getTemplate();
        // 模型名称
        String model = template.substring(0,template.indexOf("/"));
        // 项目名称
        String contextPath = request.getContextPath();
        // 真实路径
        Object content = expression.execute(context);
		// Example: with template "default/index.html", context path "/app" and an expression
		// result of "css/a.css", the attribute becomes "/app/template/default/www/css/a.css".
		structureHandler.setAttribute(attributeName.getAttributeName(), contextPath
                + "/template/"+model+"/www/"
                + content);
	}

}
