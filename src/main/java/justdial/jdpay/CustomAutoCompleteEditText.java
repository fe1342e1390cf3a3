/*
 * Autocomplete text field whose text size follows the screen height: pixels = textScale *
 * heightPixels / referenceHeight, in integer arithmetic. Only the constructors that take an
 * AttributeSet apply it; the context-only one keeps the default size and stores the context.
 */
package justdial.jdpay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteEditText extends AutoCompleteTextView{
	/**
	 * Screen height at which the computed size equals textScale exactly.
	 */
	int referenceHeight = 1282;
	int textScale = 35;
	int computedTextSize = 0;
	
	Context context;
	public CustomAutoCompleteEditText(Context context) {
		super(context);
		this.context = context;
	}

	public CustomAutoCompleteEditText(Context context, AttributeSet attrs) {

		super(context, attrs);
		applyTextSize(context);
	}

	public CustomAutoCompleteEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyTextSize(context);
	}
	void applyTextSize(Context context){
		DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();

		// Example: a display 1920 pixels tall gives 35 * 1920 / 1282 = 67200 / 1282, truncated to
		// 52 px.
		computedTextSize = textScale*(metrics.heightPixels)/referenceHeight;
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, computedTextSize);
	}

}
