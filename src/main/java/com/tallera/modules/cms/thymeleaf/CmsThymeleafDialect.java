/*
 * Defines a Thymeleaf dialect named "cms-dialect" with default prefix "cms". It supplies five
 * processors that rewrite href and src into model resource URLs and that resolve insert, include
 * and replace fragments against the current template's model.
 */
package com.tallera.modules.cms.thymeleaf;

import java.util.LinkedHashSet;
import java.util.Set;

import org.thymeleaf.dialect.AbstractProcessorDialect;
import org.thymeleaf.processor.IProcessor;

/**
 * 自定义Thymeleaf方言<br/>
 * 本方言过处理标签层级为1000。因此只会对自定义的标签属性<br/>
 * 包含在模版模型树之中，因此在修改模型的时候能够动态的更新<br/>
 * 模板中所对应的{@code src}、{@code href}等资源连接的值。<br/>
 * 
 * @className CmsThymeleafDialect.java
 *
 */
public class CmsThymeleafDialect extends AbstractProcessorDialect{
	
	private static final String NAME = "cms-dialect";
	
	private static final String PREFIX = "cms";
	
	public CmsThymeleafDialect() {
		// The third argument is the dialect's processor precedence, the same 1000 that each
		// processor uses.
		super(NAME, PREFIX, 1000);
	}

	@Override
	public Set<IProcessor> getProcessors(final String dialectPrefix) {
		 return createStandardProcessorsSet(dialectPrefix);
	}

	/**
	 * 构造属性Set
	 * @param dialectPrefix
	 * @return
	 */
	private Set<IProcessor> createStandardProcessorsSet(final String dialectPrefix) {
		// LinkedHashSet keeps the order in which processors are added. Each call builds new
		// processor instances bound to the prefix the engine passes in.
		final Set<IProcessor> processors = new LinkedHashSet<IProcessor>();
		processors.add(new CmsHrefTagProcessor(dialectPrefix));
		processors.add(new CmsSrcTagProcessor(dialectPrefix));
		processors.add(new CmsInsertTagProcessor(dialectPrefix));
		processors.add(new CmsIncludeTagProcessor(dialectPrefix));
		processors.add(new CmsReplaceTagProcessor(dialectPrefix));
		return processors;
	}

}
