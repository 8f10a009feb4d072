/*
 * Implements a six-digit number pad whose key presses fill six text boxes, with the digits
 * optionally entered twice. Clicks land in onClick, which uses confirmState to choose between the
 * first-entry list and the confirmation list and writes each digit to the next box. At six digits
 * it either reports the password to the PasswordListener after a short delay, or switches to
 * confirmation and, 500 ms later, clears the boxes and calls promptConfirm. A matching second
 * entry is reported at once, and reset returns both lists, the boxes and the state to the start.
 */
package com.jd.dh.certification.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.dh.R;
import com.jd.dh.common.tools.toast.JdToast;

import java.util.ArrayList;
import java.util.List;

public class CertificatePasswordView extends LinearLayout implements View.OnClickListener {
    private View contentView;
    private PasswordListener listener;
    private boolean confirmRequired;
    //确认密码状态
    private boolean confirmState = false;

    /**
     * The first list holds the first entry and the second holds the confirmation entry, one
     * single-digit string per item; onClick never lets either grow past six.
     */
    private List<String> passwordList1, passwordList2;
    //输入框
    private TextView passInput1, passInput2, passInput3, passInput4, passInput5, passInput6;
    private TextView[] passwords;
    //数字键盘
    private TextView numKey1, numKey2, numKey3, numKey4
            , numKey5, numKey6, numKey7, numKey8, numKey9, numKey0;
    private ImageView deleteKey;

    public CertificatePasswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated pad as this layout's child.
        contentView = LinearLayout.inflate(context, R.layout.bottom_sheet_password_content, this);
        passwordList1 = new ArrayList<>();
        passwordList2 = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Box and key lookups happen here, after XML inflation, so passwords and the key fields
        // stay null until the framework calls this.
        if (contentView == null) {
            return;
        }
        // 初始化密码输入框
        passInput1 = contentView.findViewById(R.id.pass_input_1);
        passInput2 = contentView.findViewById(R.id.pass_input_2);
        passInput3 = contentView.findViewById(R.id.pass_input_3);
        passInput4 = contentView.findViewById(R.id.pass_input_4);
        passInput5 = contentView.findViewById(R.id.pass_input_5);
        passInput6 = contentView.findViewById(R.id.pass_input_6);
        // Index i holds the box for digit i+1, which is how onClick and removeLastDigit address
        // boxes by list size.
        passwords = new TextView[]{
                passInput1, passInput2, passInput3, passInput4, passInput5, passInput6
        };
        // 初始化数字键盘
        numKey0 = contentView.findViewById(R.id.tvNum0);
        numKey0.setOnClickListener(this);
        numKey1 = contentView.findViewById(R.id.tvNum1);
        numKey1.setOnClickListener(this);
        numKey2 = contentView.findViewById(R.id.tvNum2);
        numKey2.setOnClickListener(this);
        numKey3 = contentView.findViewById(R.id.tvNum3);
        numKey3.setOnClickListener(this);
        numKey4 = contentView.findViewById(R.id.tvNum4);
        numKey4.setOnClickListener(this);
        numKey5 = contentView.findViewById(R.id.tvNum5);
        numKey5.setOnClickListener(this);
        numKey6 = contentView.findViewById(R.id.tvNum6);
        numKey6.setOnClickListener(this);
        numKey7 = contentView.findViewById(R.id.tvNum7);
        numKey7.setOnClickListener(this);
        numKey8 = contentView.findViewById(R.id.tvNum8);
        numKey8.setOnClickListener(this);
        numKey9 = contentView.findViewById(R.id.tvNum9);
        numKey9.setOnClickListener(this);
        deleteKey = contentView.findViewById(R.id.ivNumDelete);
        deleteKey.setOnClickListener(this);
    }

    public final void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public final void setConfirmRequired(boolean required) {
        this.confirmRequired = required;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivNumDelete) {
            //点击键盘的删除键
            if (!confirmState) {
                removeLastDigit(passwordList1);
            } else {
                removeLastDigit(passwordList2);
            }
            return;
        }
        //点击键盘的字符键
        TextView numberButton = (TextView) v;
        String text = numberButton.getText().toString();
        //密码框中已输入的数字个数
        int size;
        if (!confirmState) {
            size = passwordList1.size() + 1;
        } else {
            size = passwordList2.size() + 1;
        }
        // size is the position the new digit would take: with two digits stored it is 3 and the
        // digit goes to passwords[2]; a seventh press gives 7 and is ignored.
        if (size <= 6) {
            passwords[size - 1].setText(text);
            if (!confirmState) {
                passwordList1.add(text);//先向集合添加数据，后判断集合的大小
                //输入完毕且不需要确认密码时，回传已输入的密码
                if (listener != null && size == 6 && !confirmRequired) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // join runs when the 200 ms delay ends, so a delete pressed in the
                            // meantime changes the reported password.
                            listener.onPasswordEntered(join(passwordList1));
                        }
                    }, 200);
                    return;
                }
            } else {
                passwordList2.add(text);
                if (size == 6) {
                    String pass = join(passwordList1);
                    String repeatPass = join(passwordList2);
                    // On a mismatch both lists and the filled boxes are kept, so further digits
                    // are ignored until a delete or reset.
                    if (!TextUtils.equals(pass, repeatPass)) {
                        JdToast.toast("两次密码不一致");
                    } else if (listener != null) {
                        listener.onPasswordEntered(repeatPass);
                    }
                }
            }

            //输入完第一次密码，进入确认密码状态
            if (!confirmState && listener != null && size == 6 && confirmRequired) {
                // The flag is set at once, so keys pressed during the 500 ms delay go to
                // passwordList2; they are dropped with the boxes when the delay ends.
                confirmState = true;
                //延时过渡状态的变化
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // passwordList1 is kept so the confirmation entry can be compared against
                        // it.
                        clearInputs();//清空输入框
                        passwordList2.clear();
                        listener.promptConfirm();
                    }
                }, 500);
            }
        }
    }

    private void removeLastDigit(List<String> list) {
        int s = list.size();
        // The lists never exceed six, so the upper bound only guards the array index; with three
        // digits stored this removes item 2 and clears passwords[2].
        if (s > 0 && s <= 6) {
            list.remove(s - 1);
            passwords[s - 1].setText("");
        }
    }

    /**
     * Concatenates the digit strings in order, so ["1","2","3"] gives "123".
     */
    private static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) sb.append(s);
        return sb.toString();
    }

    /**
     * 清空输入框
     */
    public final void clearInputs() {
        // Only the boxes are cleared; the lists and confirmState are untouched.
        for (int i = 0; i < passwords.length; i++) {
            passwords[i].setText("");
        }
    }

    /**
     * 将密码开关、输入框全部恢复到默认值
     */
    public final void reset() {
        //清空输入暂存
        if (!passwordList1.isEmpty()) {
            passwordList1.clear();
        }
        if (!passwordList2.isEmpty()) {
            passwordList2.clear();
        }
        //清空输入框
        clearInputs();
        // Clearing confirmState sends the next digit back to passwordList1 and the first box.
        confirmState = false;
    }

    public interface PasswordListener {
        //密码输入完成（需确认时两次输入一致）时回调
        void onPasswordEntered(String password);

        //输入完第一次密码且要求二次确认时回调，提示输入第二次密码
        void promptConfirm();
    }
}
