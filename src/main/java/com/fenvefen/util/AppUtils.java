/*
 * Groups static helpers used across the app: date parsing and relative-time text, compact number
 * and duration formatting, random numbers, email and network checks, clipboard and share intents,
 * clickable terms links, a likes dialog, and the argument list for merging a video with an audio
 * track. The only shared mutable state is the video cache. getVideoCache builds the evictor,
 * database provider and SimpleCache once in static fields and returns that same cache on later
 * calls. The date helpers parse with SimpleDateFormat in the default time zone, so inputs are read
 * as local times. formatCount depends on suffixMap being filled by the static initializer, and
 * showLikesDialog builds its message with formatCount.
 */
package com.fenvefen.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvefen.R;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static String profileUrlPrefix = "https://www.photoapp.example/user_profile/";

    public static String typeComments = "COMMENTS";
    public static String typeShare = "SHARE";
    public static String typeCommentOptions = "COMMENT_OPTIONS";

    private static LeastRecentlyUsedCacheEvictor cacheEvictor;

    private static com.google.android.exoplayer2.database.ExoDatabaseProvider databaseProvider;

    /**
     * 90 * 1024 * 1024 = 94,371,840 bytes, the total size above which the LRU evictor removes the
     * least recently used cached media.
     */
    private static long cacheMaxBytes = 90 * 1024 * 1024; // in bytes
    /**
     * Held statically because a SimpleCache instance locks its folder, and a second instance over
     * the same directory cannot be created while the first exists.
     */
    private static SimpleCache downloadCache;

    /**
     * Keys are the lower bound of each suffix's range. formatCount uses floorEntry to pick the
     * largest bound that is not above the value.
     */
    private final static NavigableMap<Long, String> suffixMap = new TreeMap<Long, String>();

    static {
        suffixMap.put(1000L, "K");
        suffixMap.put(1000000L, "M");
        suffixMap.put(1000000000L, "G");
        suffixMap.put(1000000000000L, "T");
        suffixMap.put(1000000000000000L, "P");
        suffixMap.put(1000000000000000000L, "E");
    }

    public static String facebookPackage = "com.facebook.katana";
    public static String messengerPackage = "com.facebook.orca";
    public static String instagramPackage = "com.instagram.android";
    public static String whatsappPackage = "com.whatsapp";

    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.fenvefen";

    public static String dateFormatDayFirst = "dd-MM-yyyy";
    public static String dateFormatSlash = "dd/MM/yyyy";
    public static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static String dateFormat = "yyyy-MM-dd";
    public static String isoDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSS";

    /**
     * Returns "" for null or empty input and the re-rendered date on success. It returns null when
     * parsing fails, since the exception is only printed, so callers must handle both "" and null.
     */
    public static String reformatDate(String fromFormat, String toFormat, String date) {
        SimpleDateFormat sdfSource = new SimpleDateFormat(fromFormat);
        SimpleDateFormat sdfDestination = new SimpleDateFormat(toFormat);

        String result = null;

        if (date != null && !date.isEmpty()) {
            try {
                Date mDate = sdfSource.parse(date);
                result = sdfDestination.format(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            result = "";
        }

        return result;
    }

    public static boolean isSameDate(String date1, String date2) {
        // Both strings parse to midnight of their day, so equal Dates mean the same calendar day.
        // Any unparseable input yields false.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

        boolean result = false;

        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);

            result = d1.equals(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static File getLatestMediaFile(Context context, boolean isImage) {
        // Images or videos, newest first
        Uri imageCollection = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] imageProjection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        // Sorting by DATE_TAKEN in descending order puts the newest item first, so only the first
        // row is read.
        Cursor imageCursor = context.getContentResolver().query(imageCollection, imageProjection, null, null,
                MediaStore.MediaColumns.DATE_TAKEN + " DESC");

        int imagePathIndex = imageCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        File imageFile = null;
        // Returns null when the collection has no rows. The cursor is closed after the read either
        // way.
        if (imageCursor.moveToNext()) {
            String imagePath = imageCursor.getString(imagePathIndex);
            imageFile = new File(imagePath);
        }
        imageCursor.close();

        return imageFile;
    }

    public static int randomNumber() {
        Random rand = new Random();
        // nextInt(100000) gives 0 to 99999, so the result runs from 1 to 100000 inclusive.
        return rand.nextInt(100000) + 1;
    }

    public static int randomInRange(int end) {
        Random rand = new Random();

        int random = 0;
        try {
            // (end - 1) + 1 equals end, so the result runs from 1 to end inclusive; end 5 gives 1
            // to 5. When end is 0 or negative, nextInt throws, the exception is printed and 0 is
            // returned.
            random = rand.nextInt((end - 1) + 1) + 1;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return random;
    }

    public static void setSignUpTermsLinks(Context context, TextView textView) {
        // The span offsets below index into this exact text, so any change in wording needs them
        // recomputed.
        SpannableString signupText = new SpannableString("By clicking Sign Up, you agree to our Terms of Service and Privacy Policy");

        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.photoapp.example/Terms&Conditions"));
                // NEW_TASK lets the browser start from a context that is not an Activity.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link styling from super and only recolors the text.
                ds.setColor(context.getResources().getColor(R.color.blue2));
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.photoapp.example/PrivacyPolicy"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.blue2));
            }
        };

        // Characters 38 to 53 are "Terms of Service" and 59 to 72 are "Privacy Policy". The end
        // index is exclusive.
        signupText.setSpan(clickableSpan1, 38, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signupText.setSpan(clickableSpan2, 59, 73, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(signupText);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void shareToApp(Context context, String packageName, String titleText, String mainText) {
        PackageManager pm = context.getPackageManager();

        // A non-null launch intent serves as the check that the target app is installed. Otherwise
        // a toast is shown and nothing is sent.
        if (pm.getLaunchIntentForPackage(packageName) != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // setPackage sends only to that one app instead of offering a chooser.
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TITLE, titleText);
            intent.putExtra(Intent.EXTRA_TEXT, mainText);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "The application does not exist !", Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(Context context, String data) {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied", data);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
    }

    public static String encodeEmoji(String message) {
        // escapeJava turns quotes, backslashes, control characters and every non-ASCII character
        // into Java escape sequences, including each half of an emoji's surrogate pair. A null
        // message throws on toString().
        String mainMessage = org.apache.commons.lang3.StringEscapeUtils.escapeJava(message.toString());

        Log.e("EncodeEmoji", mainMessage + "");
        return mainMessage.replace("-", "'");
    }

    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        // Negation cannot overflow here because MIN_VALUE was already handled.
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // The value is at least 1000 here, so floorEntry always finds an entry.
        Map.Entry<Long, String> e = suffixMap.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit. For 1234 the unit is 1000, so
        // truncated is 1234 / 100 = 12.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal appears only below 10 units with a nonzero tenth: 12 gives "1.2K", 10 gives
        // "1K", and 15000 gives truncated 150 and "15K". Further digits are dropped, not rounded,
        // so 999999 becomes "999K".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    public static String timeAgo(String dateStr) {
        String relTime = "";
        // The four S letters make the milliseconds a plain number field. Parsing uses the default
        // time zone.
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS");

        try {
            Date date = dateParser.parse(dateStr);

            System.out.println(date);
            long time = date.getTime();

            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS");
            // The current time is formatted and parsed back with the same pattern, so both
            // instants go through the same conversion.
            String crdate = isoFormat.format(Calendar.getInstance().getTime());
            Date actualdate = isoFormat.parse(crdate);

            long time1 = actualdate.getTime();
            // Positive when dateStr is in the past. A future date gives a negative difference and
            // falls through to "Just moment ago".
            long timeDiff = time1 - time;


            // Each comparison is strict, so exactly 24 hours is reported as "24 Hours ago" and
            // exactly 60 minutes as "60 Minutes ago".
            if (timeDiff > (1000 * 60 * 60 * 24)) {
                long days = timeDiff / (1000 * 60 * 60 * 24);

                if (days == 1) {
                    relTime = days + " Day ago";
                } else if (days < 30) {
                    relTime = days + " Days ago";
                } else if (days < 365) {
                    // 30 to 59 days read as one month. From 60 days the count is days / 30, so 100
                    // days gives "3 Months ago".
                    if (days < 60) {
                        relTime = "1 Month ago";
                    } else {
                        relTime = (days / 30) + " Months ago";
                    }
                } else if (days < 730) {
                    // 365 to 729 days read as one year. From 730 days the count is days / 365, so
                    // 800 days gives "2 Years ago".
                    relTime = "1 Year ago";
                } else {
                    relTime = (days / 365) + " Years ago";
                }
            } else if (timeDiff > (1000 * 60 * 60)) {
                long hours = timeDiff / (1000 * 60 * 60);
                if (hours == 1) {
                    relTime = hours + " Hour ago";
                } else {
                    relTime = hours + " Hours ago";
                }
            } else if (timeDiff > (1000 * 60)) {
                long min = timeDiff / (1000 * 60);
                if (min == 1) {
                    relTime = min + " Minute ago";
                } else {
                    relTime = min + " Minutes ago";
                }
            } else {
                relTime = "Just moment ago";
            }

        } catch (ParseException e) {
            // On a parse failure the result stays the empty string.
            e.printStackTrace();
        }
        return relTime;
    }

    public static String formatCurrentDate(String format) {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

        return sdf.format(date);
    }

    public static String[] buildMergeCommand(String videoPath, String audioPath, String destinationVideoPath) {

        // Takes the first video stream of the first input and the first audio stream of the
        // second. It copies the video without re-encoding, encodes the audio as AAC, and with
        // -shortest ends the output when the shorter input ends.
        return new String[]{"-i", videoPath, "-i", audioPath, "-c:v", "copy", "-c:a", "aac", "-map", "0:v:0", "-map", "1:a:0", "-shortest", destinationVideoPath};
    }

    public static SimpleCache getVideoCache(Context context) {
        // Once the cache is built it is returned as is, and the context passed in is not used.
        if (downloadCache != null) {
            return downloadCache;
        }

        if (cacheEvictor == null) {
            cacheEvictor = new LeastRecentlyUsedCacheEvictor(cacheMaxBytes);
        }

        if (databaseProvider == null) {
            databaseProvider = new com.google.android.exoplayer2.database.ExoDatabaseProvider(context);
        }

        if (downloadCache == null) {
            downloadCache = new SimpleCache(context.getCacheDir(), cacheEvictor, databaseProvider);
        }

        return downloadCache;
    }

    public static String formatDuration(int milSec) {
        // Integer division drops any fraction of a second, so 999 ms gives "00:00".
        long second = milSec / 1000;

        // integer division
        long minutes = second / 60; // number of minutes
        long hours = minutes / 60; // number of hours
        long days = hours / 24; // number of days

        // find out if there is a remainder
        long extraSeconds = second % 60; // number of extra seconds
        long extraMinutes = minutes % 60; // number of extra minutes
        long extraHours = hours % 24; // number of extra hours

        // ternary operator; the hours part is overwritten, so the result is minutes and seconds only
        String time = (extraHours < 10) ? "0" + extraHours + ":" : extraHours + ":";
        // Example: 3,725,000 ms is 3725 s, so minutes is 62, extraMinutes 2 and extraSeconds 5,
        // giving "02:05".
        time = (extraMinutes < 10) ? "0" + extraMinutes + ":" : extraMinutes + ":";
        time += (extraSeconds < 10) ? "0" + extraSeconds : extraSeconds;

        return time;
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    public static boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivityManager != null) {
                final NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                if (networkInfos != null) {
                    for (NetworkInfo networkInfo : networkInfos) {
                        // Returns true as soon as any network reports CONNECTED. No networks, a
                        // missing service or any exception gives false.
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void showLikesDialog(Context context, boolean isOtherUser, int likeCount) {
        // The layout must contain txtLikesMessage and btnClose, otherwise the lookups below return
        // null and the calls on them throw.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_total_likes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        // set the custom dialog components - text and button
        TextView txtLikesMessage = dialog.findViewById(R.id.txtLikesMessage);
        Button btnClose = dialog.findViewById(R.id.btnClose);

        // Plural only above 1, so both 0 and 1 read "like".
        String likeText = likeCount > 1 ? "likes" : "like";

        String message = isOtherUser ? "This user have a total of " : "You have a total of ";
        // Example: another user with 1500 likes sees "This user have a total of 1.5K likes".
        message = message + formatCount(Long.parseLong(String.valueOf(likeCount))) + " " + likeText;
        txtLikesMessage.setText(message);

        btnClose.setOnClickListener(v -> dialog.dismiss());

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }
}
