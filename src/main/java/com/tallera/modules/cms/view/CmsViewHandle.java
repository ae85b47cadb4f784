/*
 * Resolves the home, login and error page names into CMS view names through TemplateUtils. It
 * returns null when no such template exists, and reports order 1.
 */
package com.tallera.modules.cms.view;

import com.tallera.common.annotation.View;
import com.tallera.common.web.ViewHandle;
import com.tallera.modules.cms.utils.TemplateUtils;

@View
public class CmsViewHandle implements ViewHandle{
	
	private String index = "index";
	private String login = "login";
	private String error = "error";
	
	private Integer order = 1;

	public String getIndex() {
		return index;
	}

	public String getLogin() {
		return login;
	}

	public String getError() {
		return error;
	}

	@Override
	public String view(String view) {
		// Only existing templates yield a view name. A missing one gives null rather than an
		// unusable path.
		if(TemplateUtils.isExist(view)) {
			return TemplateUtils.modelView(view);
		}
		return null;
	}

	@Override
	public String indexView() {
		return view(index);
	}

	@Override
	public String loginView() {
		return view(login);
	}

	@Override
	public String errorView(int status) {
		// The status is not used, so every status maps to the same error template.
		return view(error);
	}

	@Override
	public Integer getOrder() {
		return order;
	}

}
