// Stand-in for the OTP entry view (in.aabhasjindal:otptextview is not served here): a digits-only
// EditText held to the OTP's length (android:maxLength in the layout, else 4) that reports the
// entered code to its OTPListener.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpTextView extends EditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_LENGTH = 4;

    private final int length;
    private OTPListener otpListener;

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        length = attrs == null ? DEFAULT_LENGTH : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_LENGTH);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otpListener == null) {
                    return;
                }
                otpListener.onInteractionListener();
                if (s.length() == length) {
                    otpListener.onOTPComplete(s.toString());
                }
            }
        });
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    /** The digits entered so far. */
    public String getOTP() {
        return getText().toString();
    }

    /** Fills in a code, cut to the OTP's length; the listener hears of it as of typing. */
    public void setOTP(String otp) {
        setText(otp);
    }
}
