/*
 * Edit field with height-scaled text (textScale 35 over referenceHeight 1282, in pixels) and a
 * hook that lets a BackButtonListener change how the back key is handled before the input method
 * sees it. As in the sibling views, only the AttributeSet constructors apply the scaling.
 */
package justdial.jdpay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText{
	int referenceHeight = 1282;
	int textScale = 35;
	int computedTextSize = 0;
	BackButtonListener backButtonListener;
	Context context;
	public CustomEditText(Context context) {
		super(context);
		this.context = context;
	}

	public CustomEditText(Context context, AttributeSet attrs) {

		super(context, attrs);
		applyTextSize(context);
	}

	public CustomEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyTextSize(context);
	}
	void applyTextSize(Context context){
		DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();

		// Example: a 2560-pixel-tall display gives 35 * 2560 / 1282 = 89600 / 1282, truncated to
		// 69 px.
		computedTextSize = textScale*(metrics.heightPixels)/referenceHeight;
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, computedTextSize);
	}
	
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// On back-key release with a listener whose isReady is true, returns false without calling
		// the superclass, so the event is reported unconsumed; every other key event gets the
		// default handling.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if( backButtonListener != null && backButtonListener.isReady()){
			
				return false;
			}
		}
		return super.onKeyPreIme(keyCode, event);

	}

	public void setOnBackButtonListener( BackButtonListener listener){
		
		backButtonListener = listener;
	}

}
