// Replacement for the in-house UI module's attribute index (com.uilib.res.attrs): the app's ShareView attrs.
package com.uilib.res.attrs;

import com.eldemex.app.R;

public class Styleable {

	/** text, text size, text colour, line colour (res/values/attrs_shareview.xml). */
	public static final int[] ShareView = R.styleable.ShareView;
}
