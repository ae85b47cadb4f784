/*
 * Declares a Thymeleaf processor dialect named sys-dialect with attribute prefix sys; its
 * processor set is a new empty LinkedHashSet on each call, so it contributes no processors.
 */
package com.tallera.modules.sys.tag;

import com.tallera.common.thymeleaf.ThymeleafDialect;

import java.util.LinkedHashSet;
import java.util.Set;

import org.thymeleaf.dialect.AbstractProcessorDialect;
import org.thymeleaf.processor.IProcessor;

@ThymeleafDialect
public class SysThymeleafDialect extends AbstractProcessorDialect {

    private static final String NAME = "sys-dialect";
    private static final String PREFIX = "sys";

    public SysThymeleafDialect() {
        // 1000 is passed as the dialect's processor precedence.
        super(NAME, PREFIX, 1000);
    }

    @Override
    public Set<IProcessor> getProcessors(String dialectPrefix) {
        return createStandardProcessorsSet(dialectPrefix);
    }

    private Set<IProcessor> createStandardProcessorsSet(String dialectPrefix) {
        return new LinkedHashSet<IProcessor>();
    }

}
