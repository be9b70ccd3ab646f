/*
 * Limits a numeric text field to maxIntegerDigits before the decimal point and maxFractionDigits
 * after it. filter looks at the current text and the edit position, then returns "" to reject an
 * edit or a replacement string. Every other edit goes to DigitsKeyListener's own filtering.
 */
package text.util;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalInputFilter extends DigitsKeyListener {

    public int maxIntegerDigits;

    public int maxFractionDigits;

    public DecimalInputFilter(int maxIntegerDigits, int maxFractionDigits) {
        // Unsigned input with a decimal point allowed.
        super(false, true);
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxFractionDigits = maxFractionDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String prefix = dest.toString();
        String mytext = dest.toString();

        int dotIndex = prefix.indexOf(".");

        // Typing "." into an empty field produces "0." instead.
        if (prefix.isEmpty() && source.toString().equals(".")) {
            return "0.";
        }
        if (!mytext.contains(".")) {
            if (source.toString().equals(".") && mytext.length() - dend > this.maxFractionDigits) {
                return "";
            }
            // With a limit of 3 and text "123", typing "4" is rejected, while "." at the end
            // reaches super and gives "123.".
            if (mytext.length() >= this.maxIntegerDigits) {
                if (!source.toString().equals(".")) {
                    return "";
                } else if (dstart == 0 && mytext.length() >= this.maxFractionDigits) {
                    return "";
                }
            }
        } else if (source.toString().isEmpty() && mytext.substring(dstart, dend).equals(".")) {
            // Deleting the dot: keep it if the joined digits would exceed the integer limit
            int integerLen = mytext.substring(0, mytext.indexOf(".")).length();
            int decimalLen = mytext.substring(mytext.indexOf(".") + 1, mytext.length()).length();
            if ((integerLen + decimalLen) > this.maxIntegerDigits) {
                return ".";
            }
        } else if (dstart <= dotIndex) {
            if (mytext.substring(0, mytext.indexOf(".")).length() >= this.maxIntegerDigits) {
                return "";
            }
        } else if (dstart > dotIndex) {
            if (mytext.substring(mytext.indexOf(".") + 1, mytext.length()).length() >= this.maxFractionDigits) {
                return "";
            }
        }

        return super.filter(source, start, end, dest, dstart, dend);
    }

}
