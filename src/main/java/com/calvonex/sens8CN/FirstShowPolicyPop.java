/*
 * A full-screen popup asking the user to accept the user agreement and privacy policy. Its text
 * comes from a string resource in which two substrings become tappable CustomClickSpan links that
 * open those pages. The agree and disagree buttons only report to the PopBtnClickListener, which
 * handles dismissal and any follow-up.
 */
package com.calvonex.sens8CN;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class FirstShowPolicyPop extends PopupWindow {

    /**
     * Optional; when it is null, button taps do nothing, so set it before the popup is shown.
     */
    private PopBtnClickListener btnClickListener;

    public void setBtnClickListener(PopBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public FirstShowPolicyPop(Context context) {
        super(context);
        View popView = View.inflate(context, R.layout.first_show_policy_pop_layout, null);
        TextView popContent = popView.findViewById(R.id.pop_content);
        popView.findViewById(R.id.no_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.noAgree();
                }
            }
        });
        popView.findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.agreePolicy();
                }
            }
        });
        String popContentStr = context.getString(R.string.policy_pop_content);
        String popContentClickSpan1 = context.getString(R.string.policy_pop_clickSpan1);
        String popcontentClickSpan2 = context.getString(R.string.policy_pop_clickSpan2);
        SpannableString spannableString = new SpannableString(popContentStr);
        CustomClickSpan customClickSpan1 = new CustomClickSpan(context, "https://api.company.example/page/user-agreement");
        // indexOf finds only the first occurrence of the link text; if the text is absent, the
        // start is -1 and setSpan throws.
        spannableString = configClickSpan(spannableString, customClickSpan1, popContentStr.indexOf(popContentClickSpan1), popContentClickSpan1);
        CustomClickSpan customClickSpan2 = new CustomClickSpan(context, "https://api.company.example/page/privacy-policy");
        spannableString = configClickSpan(spannableString, customClickSpan2, popContentStr.indexOf(popcontentClickSpan2), popcontentClickSpan2);
        // LinkMovementMethod is what makes the spans receive taps; without it the text does not
        // respond.
        popContent.setMovementMethod(LinkMovementMethod.getInstance());
        popContent.setText(spannableString);
        setContentView(popView);
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * Marks clickSpanContent.length() characters starting at clickStartSite; for example, a start
     * of 10 with a 4-character link covers indices 10 to 13. EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge out of the span, and the same object is changed and returned.
     */
    private SpannableString configClickSpan(SpannableString spannableString, ClickableSpan clickSpan, int clickStartSite, String clickSpanContent) {
        spannableString.setSpan(clickSpan,
                clickStartSite,
                clickStartSite + clickSpanContent.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface PopBtnClickListener {
        void noAgree();

        void agreePolicy();
    }
}
