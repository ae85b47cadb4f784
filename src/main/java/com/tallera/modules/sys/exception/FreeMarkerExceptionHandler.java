/*
 * Makes FreeMarker template errors propagate to the caller of the render by rethrowing them, and
 * writes nothing into the partly rendered output.
 */
package com.tallera.modules.sys.exception;

import freemarker.core.Environment;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.Writer;

/**
 * <b><code>FreeMarkerExceptionHandler</code></b>
 * <p/>
 * 自定义 freemarker 异常处理，直接抛出。
 */
public class FreeMarkerExceptionHandler implements TemplateExceptionHandler {


    @Override
    public void handleTemplateException(TemplateException ex, Environment env, Writer out) throws TemplateException {

        throw ex;
    }
}
