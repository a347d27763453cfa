/*
 * Static helpers shared across the app, holding no state of their own. Two methods build an
 * encrypted auto-login token from values kept in SharedPreference and open it in an external
 * browser. Four methods turn Gson JsonObject API responses into model objects, and three more
 * judge whether those responses mean success. The rest wrap Android platform tasks: saving
 * bitmaps, resolving media paths, choosing camera preview sizes, hiding system UI and the
 * keyboard, checking permissions and notifications, reading assets, parsing cookies, writing a
 * debug file and URL-encoding values.
 */
package jp.co.solnonor.mydroom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.solnonor.mydroom.common.Constants;
import jp.co.solnonor.mydroom.model.BaseModel;
import jp.co.solnonor.mydroom.model.BaseNastaUnlockModel;
import jp.co.solnonor.mydroom.model.BaseSmartLockModel;

public class Utils {

    /**
     * Builds a JSON payload of screen_name, Authorization and timestamp, encrypts it with the
     * stored key, and URL-encodes the result as the token parameter. It appends redirect_to only
     * when redirectToPage is non-null, then opens the resulting URL in whatever app handles
     * ACTION_VIEW.
     */
    public static void openMyDroomBrowser(SharedPreference sharedPreferences,
                                          Context context, String redirectToPage,
                                          long timestamp) {
        String userAccount = sharedPreferences.getData("account_to_auto_login");
        // A missing cipher key falls back to the empty string, so encryption still runs instead of
        // receiving null.
        String keyEncode = sharedPreferences.getData("key_to_cipher") == null ? "" : sharedPreferences.getData("key_to_cipher");
        // The stored account is comma-separated and only the first part is the screen name; for
        // example "alice,secret" gives "alice" and a missing account gives "".
        String usr = userAccount != null ? userAccount.split(",")[0] : "";


        JsonObject json = new JsonObject();
        json.addProperty("screen_name", usr);
        // String.valueOf turns a missing hash into the literal text "null" rather than omitting
        // the property.
        json.addProperty("Authorization", String.valueOf(sharedPreferences.getData("password_hash")));
        json.addProperty("timestamp", timestamp);

        String jsonText = json.toString();
        String jsonEncode = Cipher.getInstance().encrypt(keyEncode, jsonText);

        // The redirect target is encoded on its own, so "/mypage?x=1" is sent as
        // "%2Fmypage%3Fx%3D1" and cannot break the outer query string.
        String jsonEncodeConvert = redirectToPage != null ? "&redirect_to=" + Utils.encodeValue(redirectToPage) : "";

        String urlOpen = "https://residents.example/" + "users/auto/loginAPI?token=" + Utils.encodeValue(jsonEncode) + jsonEncodeConvert;
        Intent myDroomIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOpen));
        // NEW_TASK lets this start from a non-Activity context such as an application or service
        // context.
        myDroomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myDroomIntent);
    }

    /**
     * The payload shape depends on how many comma-separated parts the stored account has. With two
     * parts it sends the plain password; with one part it sends the stored hash plus hash_flag 1.
     * With no account or any other count it sends neither, and screen_name stays "".
     */
    public static void openChintaiBrowser(SharedPreference sharedPreferences, Context context, long timestamp) {

        // Boolean.valueOf yields true only for "true" in any letter case, so any other stored text
        // counts as false.
        boolean remember_me = sharedPreferences.getData("briswell_com_my_droom_shared_preference_login") == null
                ? false : Boolean.valueOf(sharedPreferences.getData("briswell_com_my_droom_shared_preference_login")).booleanValue();
        String userAccount = sharedPreferences.getData("account_to_auto_login");
        JsonObject json = new JsonObject();
        String keyEncode = sharedPreferences.getData("key_to_cipher") == null ? "" : sharedPreferences.getData("key_to_cipher");
        String usr = "";
        // String.split drops trailing empty parts, so "alice," has length 1 and takes the hash
        // branch, while "a,b,c" matches neither branch.
        if (userAccount != null && userAccount.split(",").length == 2) {
            usr = userAccount.split(",")[0];
            json.addProperty("password", userAccount.split(",")[1]);
        } else if (userAccount != null && userAccount.split(",").length == 1) {
            usr = userAccount.split(",")[0];
            json.addProperty("password_hash", String.valueOf(sharedPreferences.getData("password_hash")));
            json.addProperty("hash_flag", 1);
        }

        json.addProperty("screen_name", usr);
        // remember_me is sent as the string "true" or "false", not as a JSON boolean.
        json.addProperty("remember_me", String.valueOf(remember_me));
        json.addProperty("timestamp", timestamp);

        String jsonText = json.toString();
        String jsonEncode = Cipher.getInstance().encrypt(keyEncode, jsonText);

        String urlOpen = Constants.URL_AUTO_LOGIN_CHINTAI + "/?token=" + Utils.encodeValue(jsonEncode);
        Intent myDroomIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOpen));
        myDroomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myDroomIntent);
    }

    /**
     * Gson maps the whole object onto BaseSmartLockModel; null input or any mapping exception
     * gives null, so callers must null-check.
     */
    public static BaseSmartLockModel getBaseModelSmartlock(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        try {
            Gson gson = new Gson();

            return gson.fromJson(jsonObject, BaseSmartLockModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same mapping as the smart-lock parser but onto BaseNastaUnlockModel, again returning null on
     * null input or failure.
     */
    public static BaseNastaUnlockModel getBaseNastaRoomModel(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        try {
            Gson gson = new Gson();

            return gson.fromJson(jsonObject, BaseNastaUnlockModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null unless success, message, code and data are all present. If a later getter
     * throws, the model already created is returned partly filled. For
     * {"success":true,"message":null,"code":200,"data":{"id":1}} the result holds data as the raw
     * text {"id":1}, left for the caller to parse.
     */
    public static BaseModel getBaseModel(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        BaseModel basemodel = null;
        try {
            if (jsonObject.has("success") && jsonObject.has("message")
                    && jsonObject.has("code")
                    && jsonObject.has("data")) {
                basemodel = new BaseModel();
                basemodel.setSuccess(jsonObject.get("success").getAsBoolean());
                basemodel.setMessage(jsonObject.get("message").isJsonNull() ? null : jsonObject.get("message").getAsString());
                basemodel.setCode(jsonObject.get("code").getAsInt());
                // Only JSON null or exactly an empty array clears data; an empty object "{}" is
                // kept as text.
                if (jsonObject.get("data").isJsonNull() || jsonObject.get("data").toString().equals("[]")) {
                    basemodel.setData(null);
                    return basemodel;
                }
                basemodel.setData(jsonObject.get("data").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return basemodel;
    }

    /**
     * Same conversion as getBaseModel, except success is neither required nor set, for responses
     * that carry only message, code and data.
     */
    public static BaseModel getBaseModelWithoutParamsSuccess(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        BaseModel basemodel = null;
        try {
            if (jsonObject.has("message")
                    && jsonObject.has("code")
                    && jsonObject.has("data")) {
                basemodel = new BaseModel();
                basemodel.setMessage(jsonObject.get("message").isJsonNull() ? null : jsonObject.get("message").getAsString());
                basemodel.setCode(jsonObject.get("code").getAsInt());
                if (jsonObject.get("data").isJsonNull() || jsonObject.get("data").toString().equals("[]")) {
                    basemodel.setData(null);
                    return basemodel;
                }
                basemodel.setData(jsonObject.get("data").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return basemodel;
    }

    public static boolean callApiIsSuccessful(BaseModel baseModel) {
        // Either the success flag or an HTTP 200 code is enough, so a response with success false
        // but code 200 still counts as successful.
        return baseModel.getSuccess() || baseModel.getCode() == HttpURLConnection.HTTP_OK;
    }

    public static boolean callSmartlockApiIsSuccessful(BaseSmartLockModel baseSmartLockModel) {
        // Smart-lock responses signal success with status 0, not with an HTTP code.
        return baseSmartLockModel.getStatus() == 0;
    }

    public static boolean callNastaUnlockApiIsSuccessful(BaseNastaUnlockModel baseNastaUnlockModel) {
        // A null model, such as a failed getBaseNastaRoomModel parse, counts as failure.
        if (baseNastaUnlockModel == null) return false;
        return baseNastaUnlockModel.getStatus() == 0;
    }


    /**
     * Writes the bitmap as a quality-100 JPEG, replacing any file at imgPath; write errors are
     * only printed.
     */
    public static void saveImage(String imgPath, Bitmap bitmap) {
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(imgPath))) {
            // Compress
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bitmap is recycled even when writing failed, so the caller gives up the bitmap and
        // must not draw or reuse it afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Takes the trailing digits of the URI string as the media id; a URI ending in "image%3A1234"
     * gives id "1234". Returns "" when the string has no trailing digits or when no image row has
     * that id.
     */
    public static String getRealPathFromDocumentUri(Context context, Uri uri) {
        String filePath = "";
        String wholeID = uri.toString();

        // Use the trailing digits of the uri as the media id
        String id = "";

        // The $ anchor restricts the match to digits at the very end of the URI string.
        String pattern = "(\\d+)$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(wholeID);
        if (m.find()) {
            id = m.group();
        } else {
            return "";
        }

        String[] column = {MediaStore.Images.Media.DATA};

        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);

        int columnIndex = cursor.getColumnIndex(column[0]);

        // moveToFirst is false when no image row has that id, and filePath then stays "".
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    /**
     * First pass keeps sizes whose width/height lies within 0.001 of targetRatio and picks the
     * height closest to the screen's shorter side; if none match, a second pass ignores the ratio.
     * With a 1080x1920 screen the target is 1080, and for targetRatio 16/9 the size 1920x1080 wins
     * with a difference of 0. A null or empty list gives null.
     */
    public static Camera.Size getOptimalPreviewSize(Activity currentActivity,
                                                    List<Camera.Size> sizes, double targetRatio) {
        double ASPECT_TOLERANCE = 0.001;

        if (sizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        // Get screen size
        Display display = currentActivity.getWindowManager().getDefaultDisplay();
        int targetHeight = Math.min(display.getHeight(), display.getWidth());

        // If the shorter side is not positive, the display height is used instead as the target.
        if (targetHeight <= 0) {
            targetHeight = display.getHeight();
        }

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if ((Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE)
                    && (Math.abs(size.height - targetHeight) < minDiff)) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        if (optimalSize == null) {
            System.out.println("No preview size match the aspect ratio");
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Sticky immersive mode hides the status and navigation bars, shows them briefly after a
        // swipe, and lets content lay out beneath them.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Lists every permission the app's manifest requests, not only those granted; if the package
     * lookup fails the list is empty.
     */
    public static ArrayList<String> getSettingPermissions(Context context) {
        ArrayList<String> list = new ArrayList<>();

        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null && pi.requestedPermissions != null) {
            for (String permission : pi.requestedPermissions) {
                list.add(permission);
            }
        }
        return list;
    }

    public static boolean hasSelfPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so they are reported as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        return context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED ? false : true;
    }

    /**
     * Reads a text asset as UTF-8 and rebuilds it with "\n" after every line, so line endings
     * become "\n" and the result always ends with one. A null or empty name gives "", and open or
     * read errors propagate to the caller.
     */
    public static String readScript(String file, Context context) throws IOException {
        StringBuilder js = new StringBuilder();
        if (file != null && !"".equals(file)) {
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                js.append(line);
                js.append("\n");
            }
            br.close();
        }
        return js.toString();
    }

    public static byte[] readScriptAsByte(String file, Context context) throws IOException {
        // The buffer is sized from available() and filled by a single read call.
        InputStream input = context.getAssets().open(file);
        int size = input.available();
        byte[] buffer = new byte[size];
        input.read(buffer);
        input.close();
        return buffer;
    }

    /**
     * Parses a Cookie header into trimmed name/value pairs and returns the value for key, or null
     * if absent. Splitting on the first '=' only keeps values that contain '=' whole, so "a=1;
     * sid=x=y" with key "sid" gives "x=y". A pair without '=' maps to "", and a later duplicate
     * name overwrites an earlier one.
     */
    public static String getSessionID(String cookie, String key) {
        String[] arrSess = cookie.split(";");
        Map<String, String> hashMap = new HashMap<String, String>();
        for (String value : arrSess) {
            String[] s = value.split("=", 2);
            hashMap.put(s[0].trim(), s.length > 1 ? s[1].trim() : "");
        }

        return hashMap.get(key);
    }

    public static String getDeviceID(Context context) {
        // Returns the platform's ANDROID_ID setting for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the current epoch time in milliseconds and logs it at debug level.
     */
    public static long getCurrentTimeMillis() {
        Calendar cal = Calendar.getInstance();
        long millisecondsDate = cal.getTimeInMillis();
        Log.d("millisecondsDate", millisecondsDate + "");
        return millisecondsDate;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();

        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // no view has focus.
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * A non-empty server message is returned unchanged. Otherwise the HTTP code selects a fixed
     * Japanese description, and any code not listed yields "".
     */
    public static String getMessageError(String message, int code) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else {
            switch (code) {
                case Constants.HTTP_BAD_REQUEST_CODE:
                    message = "パース不可能なリクエストボディが来た場合に応答";
                    break;
                case Constants.HTTP_UNAUTHORIZED_CODE:
                    message = "認証がされていない、もしくは不正なトークンの場合に応答";
                    break;
                case Constants.HTTP_FORBIDDEN_CODE:
                    message = "認証はされているが、認可されていないリソースへのリクエストに応答";
                    break;
                case Constants.HTTP_NOT_FOUND_CODE:
                    message = "存在しないリソースへのリクエストに応答";
                    break;
                case Constants.HTTP_INTERNAL_SERVER_ERROR_CODE:
                    message = "サーバ内部にエラーが発生した場合に応答";
                    break;
                case Constants.HTTP_SERVICE_UNAVAILABLE_CODE:
                    message = "サービスが一時的に過負荷やメンテナンスで使用不可能である場合に応答";
                    break;
                case Constants.HTTP_GATEWAY_TIMEOUT_CODE:
                    message = "サーバからの適切なレスポンスがなくタイムアウトした場合に応答";
                    break;
                default:
                    message = "";
                    break;
            }
            return message;
        }
    }

    /**
     * set background for status bar
     *
     * @param idColor  color resource id for the status bar
     * @param activity activity whose status bar is colored
     */

    public static void setBackgroundForStatusBar(int idColor, Activity activity) {
        Window window = activity.getWindow();
        // Clearing translucency and asking the window to draw system bar backgrounds are both
        // needed before setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(idColor));
    }

    /**
     * Creates the folder if needed and writes txt to mydroom.html in the platform default charset,
     * replacing earlier contents on each call; failures are only logged.
     */
    public static void writeToFile(String txt) {
        File folder = new File(Constants.PATH_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder, "mydroom.html");

        try {
            // createNewFile just returns false when the file exists, and the stream opened next
            // truncates it either way.
            file.createNewFile();
            try (FileOutputStream fOut = new FileOutputStream(file);
                 OutputStreamWriter outputWriter = new OutputStreamWriter(fOut)) {
                outputWriter.append(txt);
            }
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public static boolean allowNotification(Context context) {
        // Reflects whether the user has notifications switched on for this app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openSettingNotification(Activity activity){
        // Opens the system notification settings page for this app, identified by the package-name
        // extra.
        activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()));
    }

    public static boolean isNumeric(String strNum) {
        // Accepts an optional leading minus, digits, and an optional fraction with digits on both
        // sides: "-12.5" is true, while "+1", ".5", "1e3" and "" are false.
        return strNum.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * Uses form encoding, so spaces become "+" and "/" becomes "%2F".
     */
    public static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported on the platform, so this rethrow is not reached in
            // practice.
            throw new RuntimeException(ex.getCause());
        }
    }
}
