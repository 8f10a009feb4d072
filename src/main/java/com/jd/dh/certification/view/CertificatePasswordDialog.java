/*
 * Shows CertificatePasswordView as a full-width sheet anchored to the bottom of the screen and
 * passes on its events. The view reports a finished password through onPasswordEntered, which goes
 * to the optional ResultListener. It asks for a second entry through promptConfirm, which only
 * swaps the title. Dismissal, whether from the cancel button or the back key, runs reset, so the
 * next show starts with empty boxes, first-entry state and the default title.
 */
package com.jd.dh.certification.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jd.dh.R;
import com.jd.dh.common.utils.ScreenUtil;

public final class CertificatePasswordDialog extends Dialog
        implements DialogInterface.OnDismissListener, View.OnClickListener,
        CertificatePasswordView.PasswordListener {
    private Context context;

    private ResultListener resultListener;
    private FrameLayout cancelButton;

    private CertificatePasswordView passwordView;
    private TextView titleView;

    public CertificatePasswordDialog(@NonNull Context context) {
        super(context, R.style.bottom_layer_theme);
        this.context = context;
        setCancelable(true);
        setOnDismissListener(this);
        // Back still cancels the dialog, and that cancel, like the cancel button, ends in
        // onDismiss and so in reset.
        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_password_layer, null);
        setContentView(contentView);
        passwordView = contentView.findViewById(R.id.certificate_password_view);
        passwordView.setListener(this);
        cancelButton = contentView.findViewById(R.id.wm_bottom_dialog_cancel);
        cancelButton.setOnClickListener(this);
        titleView = contentView.findViewById(R.id.bottom_sheet_title);
        titleView.setText("设置证书密码");
    }

    @Override
    public final void show() {
        // Width, height and gravity are written after super.show(), so every call to show applies
        // the full-width, 395 dp bottom layout again.
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        this.getWindow().setWindowAnimations(R.style.style_bottom_sheet_anim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.dip2px(context, 395);
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
    }

    public final void setConfirmRequired(boolean required) {
        passwordView.setConfirmRequired(required);
    }

    public final void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * A String argument selects this overload rather than Dialog's setTitle(CharSequence), so the
     * text goes to the sheet's own title view; promptConfirm and reset later overwrite it.
     */
    public final void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public final void onClick(View v) {
        dismiss();
    }

    @Override
    public final void promptConfirm() {
        titleView.setText("确认证书密码");
    }

    @Override
    public final void onPasswordEntered(String password) {
        if (resultListener != null) {
            resultListener.onPasswordSet(password);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        reset();
    }

    public final void reset() {
        if (passwordView != null) {
            passwordView.reset();
        }
        titleView.setText("设置证书密码");
    }

    public interface ResultListener {
        void onPasswordSet(String password);
    }
}
