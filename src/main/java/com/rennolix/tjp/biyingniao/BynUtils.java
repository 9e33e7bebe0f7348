package com.rennolix.tjp.biyingniao;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.rennolix.tjp.BuildConfig;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.model.BynBaseParaModel;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Biyingniao helpers: the signed request headers, mall names and labels, money in fen and yuan,
 * coupons, commissions and share texts.
 */
public final class BynUtils {

    /**
     * Only static helpers, so it is never instantiated.
     */
    private BynUtils() {
    }

    /**
     * The header values of one request. t is the time in seconds; sign is the lower-case hex MD5
     * of app key, t and app secret (string resources byn_app_key and byn_app_secret), so it is
     * fresh on every call. authorization is the stored token of whichever login, and "" when
     * logged out.
     */
    public static BynBaseParaModel getSign(Context context) {
        // Taken once, so the t header and the t inside the sign are the same second; seconds, not
        // milliseconds.
        long t = System.currentTimeMillis() / 1000;
        String appKey = ascii(context.getString(R.string.byn_app_key));
        String token = BynSpImpV3.getInstance(context).getToken();
        BynBaseParaModel model = new BynBaseParaModel();
        model.setT(t);
        model.setAppKey(appKey);
        // The order key, t, secret is part of what is hashed: swapping any two gives a different
        // sign.
        model.setSign(md5(appKey + t + context.getString(R.string.byn_app_secret)));
        model.setV(ascii(BuildConfig.VERSION_NAME));
        // ascii turns a null token into "", so the header value is never null.
        model.setAuthorization(ascii(token));
        model.setMd(ascii(Build.MODEL));
        model.setSch("android");
        return model;
    }

    private static String md5(String text) {
        try {
            // UTF-8 is fixed so the digest does not depend on the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff reads the byte as unsigned, so -1 prints "ff" rather than a negative
                // number; %02x pads, so 16 bytes always give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the printable ASCII characters only: a header value may hold no others.
     */
    private static String ascii(String text) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            // 0x20 to 0x7e is space through '~'. Tabs, line breaks, DEL and non-ASCII are dropped,
            // so "Mi 10 青春" becomes "Mi 10 ".
            if (c >= 0x20 && c < 0x7f) out.append(c);
        }
        return out.toString();
    }

    /**
     * Puts the text on the clipboard; false when there is nothing to copy.
     */
    public static boolean copyRecommend(Context context, String text) {
        if (TextUtils.isEmpty(text)) return false;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null.
        if (clipboardManager == null) return false;
        clipboardManager.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
        return true;
    }

    /**
     * "//host/x" and "http://host/x" become "https://host/x"; null becomes "".
     */
    public static String getHttpsUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // A protocol-relative URL only needs the scheme put in front.
        if (url.startsWith("//")) return "https:" + url;
        if (url.startsWith("http://")) return "https://" + url.substring("http://".length());
        return url;
    }

    /**
     * Platform ids: 1 Taobao (Tmall when isTmall), 2 Pinduoduo, 3 JD; 0 for any other.
     */
    public static int getMallIcon(int platformId, boolean isTmall) {
        switch (platformId) {
            case 1:
                return isTmall ? R.drawable.mall_icon_tm : R.drawable.mall_icon_tb;
            case 2:
                return R.drawable.mall_icon_pdd;
            case 3:
                return R.drawable.mall_icon_jd;
            default:
                return 0;
        }
    }

    /**
     * Display name for the same ids as getMallIcon; "" for an unknown platform.
     */
    public static String getMallName(int platformId, boolean isTmall) {
        switch (platformId) {
            case 1:
                return isTmall ? "天猫" : "淘宝";
            case 2:
                return "拼多多";
            case 3:
                return "京东";
            default:
                return "";
        }
    }

    /**
     * The background of the mall label; 0 (none) for an unknown platform.
     */
    public static int getMallBg(Context context, int platformId, boolean isTmall) {
        switch (platformId) {
            case 1:
                return isTmall ? R.drawable.mall_bg_tm : R.drawable.mall_bg_tb;
            case 2:
                return R.drawable.mall_bg_pdd;
            case 3:
                return R.drawable.mall_bg_jd;
            default:
                return 0;
        }
    }

    /**
     * No coupon: no amount, or one that is not above 0 yuan.
     */
    public static boolean isCouponEmpty(String couponMoney) {
        return !isPositive(couponMoney);
    }

    /**
     * Fen to yuan without a unit: 1999 gives 19.99, 150 gives 1.5, 500 gives 5.
     */
    public static String changeF2Y(int price) {
        // Dividing by 100 always ends, so this never throws for an int. The preferred scale 0
        // keeps "5" from becoming "5.00", and -150 gives -1.5.
        return BigDecimal.valueOf(price).divide(new BigDecimal(100)).toString();
    }

    /**
     * The Taobao share-code block of a share text, "" without a share code.
     */
    public static String assembleTkl(String tkl) {
        if (TextUtils.isEmpty(tkl)) return "";
        return "【淘口令】" + tkl + "\n" + "复制这条信息，打开【手机淘宝】即可查看";
    }

    /**
     * No commission: the commission in yuan (maxAmount) is missing or not above 0, or the one in
     * fen is not above 0.
     */
    public static boolean isCommissionEmpty(String maxAmount, int commissionAmount) {
        // The int check comes first and short-circuits the parse.
        return commissionAmount <= 0 || !isPositive(maxAmount);
    }

    /**
     * The goods' commission in fen: price after coupon (yuan) times the commission rate (percent),
     * rounded down; 0 when the price is not a number.
     */
    public static int getCommission(String discountPrice, float tkRate) {
        try {
            // String.valueOf keeps the float's short decimal form: 20.5f stays 20.5, not a long
            // binary expansion. Yuan times percent is fen, so "19.90" at 20.5 gives 407.95,
            // rounded toward zero to 407 fen. A null price is caught as NullPointerException.
            return new BigDecimal(discountPrice.trim()).multiply(new BigDecimal(String.valueOf(tkRate)))
                    .setScale(0, RoundingMode.DOWN).intValue();
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static boolean isPositive(String amount) {
        if (TextUtils.isEmpty(amount)) return false;
        try {
            // trim lets " 5 " parse. "0.00" has signum 0 and so is not positive.
            return new BigDecimal(amount.trim()).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
