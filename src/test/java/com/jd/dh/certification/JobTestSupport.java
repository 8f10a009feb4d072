package com.jd.dh.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.R;
import com.jd.dh.certification.activity.CaCertificationActivity;
import com.jd.dh.certification.activity.CertificateApplyActivity;
import com.jd.dh.certification.activity.CertificateDetailActivity;
import com.jd.dh.certification.activity.CertificateManageActivity;
import com.jd.dh.certification.activity.CertificateRetrieveActivity;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.user.UserHelper;
import com.jd.dh.common.utils.DateTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import gateway.GatewayServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The app as a user meets it: the gateway stand-in in-process, a signed-in doctor, the screens driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {
    protected static final String NAME = "张医生";
    protected static final String ID_NO = "110101199001011234";
    protected static final String MOBILE = "13800000000";
    protected static final String DOCTOR_PIN = "doctor_pin";
    private static final int[] KEYS = {R.id.tvNum0, R.id.tvNum1, R.id.tvNum2, R.id.tvNum3, R.id.tvNum4,
            R.id.tvNum5, R.id.tvNum6, R.id.tvNum7, R.id.tvNum8, R.id.tvNum9};
    /** Stands for Schedulers.io(): gateway calls and the countdown run when a test lets them. */
    protected final TestScheduler io = new TestScheduler();
    protected GatewayServer gateway;

    @Before
    public void startApp() throws IOException {
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        startGateway(NAME, ID_NO, MOBILE);
        JdPersist.putString(UserHelper.KEY_DOCTOR_INFO, "{\"pin\":\"" + DOCTOR_PIN + "\"}");
    }

    protected void startGateway(String... doctor) throws IOException {
        if (gateway != null) {
            gateway.stop();
        }
        gateway = new GatewayServer(0, doctor);
        gateway.start();
        System.setProperty(HttpSettingsUtils.GATEWAY_URL, "http://localhost:" + gateway.getPort() + "/");
    }

    @After
    public void stopApp() {
        gateway.stop();
        RxJavaHooks.reset();
    }

    /** Runs the io work and the main looper until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 20);
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static CaCertificationActivity launcher() {
        return Robolectric.buildActivity(CaCertificationActivity.class).setup().get();
    }

    /** The screen that {@code from} started, opened as the system would. */
    protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a launcher row and waits, as the loading dialog does, for the gateway and the SDK to answer. */
    protected CaCertificationActivity tapLauncherRow(int row) throws Exception {
        CaCertificationActivity launcher = launcher();
        launcher.findViewById(row).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return launcher;
    }

    protected <T extends Activity> T fromLauncher(int row, Class<T> screen) throws Exception {
        return opened(tapLauncherRow(row), screen);
    }

    /** Applies as the user does: the certificate row, the apply button, the password twice. */
    protected CertificateDetailActivity applyCertificate(String password) throws Exception {
        CertificateApplyActivity apply = fromLauncher(R.id.certificate_manager, CertificateApplyActivity.class);
        apply.findViewById(R.id.certificate_apply_btn).performClick();
        type(password);
        type(password);
        return opened(apply, CertificateDetailActivity.class);
    }

    /** The password screen, with a certificate issued under the password 123456. */
    protected CertificateManageActivity passwordScreen() throws Exception {
        applyCertificate("123456");
        return fromLauncher(R.id.password_manager, CertificateManageActivity.class);
    }

    protected static CertificateRetrieveActivity retrieveScreen(CertificateManageActivity manage) {
        manage.findViewById(R.id.certificate_retrieve_password).performClick();
        return opened(manage, CertificateRetrieveActivity.class);
    }

    protected static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the keys on the password sheet, then lets its delayed steps run. */
    protected static void type(String digits) {
        for (char c : digits.toCharArray()) {
            sheet().findViewById(KEYS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The close button; the sheet's dismissal resets it on the next turn of the looper. */
    protected static void closeSheet() {
        sheet().findViewById(R.id.wm_bottom_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String sheetText(int id) {
        return ((TextView) sheet().findViewById(id)).getText().toString();
    }

    /** Moves the held certificate's expiry to {@code days} from now, as time passing would. */
    protected static void expireIn(int days) {
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("mkey_sdk", Context.MODE_PRIVATE);
        JsonObject cert = JsonParser.parseString(store.getString("cert", null)).getAsJsonObject();
        long end = System.currentTimeMillis() + days * 86400000L;
        cert.addProperty("endDate", new SimpleDateFormat(DateTimeUtils.DATE_TIME_FORMAT, Locale.getDefault()).format(new Date(end)));
        store.edit().putString("cert", cert.toString()).commit();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Row {@code position} of a certificate list, bound as the list binds it: its value view. */
    protected static TextView row(Activity screen, int list, int position, String title) {
        RecyclerView view = screen.findViewById(list);
        RecyclerView.Adapter adapter = view.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, 0);
        adapter.bindViewHolder(holder, position);
        assertEquals(title, ((TextView) holder.itemView.findViewById(R.id.certificate_info_title)).getText());
        return holder.itemView.findViewById(R.id.certificate_info_desc);
    }
}
