/*
 * Text view sized at 26 * heightPixels / 1282 pixels, computed once in its only constructor.
 */
package justdial.jdpay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView_26px extends TextView{
	int referenceHeight = 1282;
	int textScale = 26;
	int computedTextSize = 0;
	public CustomTextView_26px(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		applyTextSize(context);
	}
	void applyTextSize(Context context){
		DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
		// Example: 1920 pixels tall gives 49920 / 1282, truncated to 38 px.
		computedTextSize = textScale*(metrics.heightPixels)/referenceHeight;
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, computedTextSize);
	}
	

}
