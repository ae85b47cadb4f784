/*
 * Builds the error page by resolving the "error/exception" view name through ViewManagerHandle and
 * pairing it with the given model.
 */
package com.tallera.modules.sys.exception;

import com.tallera.common.web.ViewManagerHandle;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.ModelAndView;

public class ExceptionHandler extends com.tallera.common.exception.ExceptionHandler {

    @Autowired
    private ViewManagerHandle viewHandle;

    public ModelAndView getExceptionView(Map<String, ?> model) {

        String view = viewHandle.view("error/exception");
        return new ModelAndView(view, model);
    }

}
