package com.cymevio.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.cymevio.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

public class StringUtils {
    /**
     * The default buffer size to use for
     * {@link #copyLarge(Reader, Writer)}
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;


    /**
     * Joins the string form of each element, skipping any that are null or blank; a null or empty
     * collection gives "".
     */
    public static <T> String join(String delegator, Collection<T> objs) {
        String param = "";

        if (objs != null && !objs.isEmpty()) {
            StringBuilder buffer = new StringBuilder();

            boolean first = true;

            for (T obj : objs) {
                if (notEmpty(obj)) {
                    // The separator is written only before the second and later kept items, so
                    // skipped items never cause doubled separators.
                    if (first) {
                        first = false;
                        buffer.append(toString(obj));
                    } else {
                        buffer.append(delegator).append(toString(obj));
                    }
                }
            }

            param = buffer.toString();
        }

        return param;
    }

    /** Get the contents of an <code>InputStream</code> as a String
     * using the platform's default encoding.
     *
     * @param  input  the <code>InputStream</code> to read from
     * @return the requested String
     */
    public static String toString(InputStream input) {
        StringWriter sw = new StringWriter();
        // Decodes with the platform default charset and does not close the stream.
        copy(new InputStreamReader(input), sw);

        return sw.toString();
    }

    /** Get the contents of a <code>Reader</code> as a String.
     *
     * @param  input  the <code>Reader</code> to read from
     * @return the requested String
     */
    public static String toString(Reader input) {
        StringWriter sw = new StringWriter();
        copy(input, sw);

        return sw.toString();
    }


    /** Copy chars from a <code>Reader</code> to a <code>Writer</code>.
     * <p>
     * This method uses
     * {@link #copyLarge(Reader, Writer)}
     * internally.
     *
     * @param  input  the <code>Reader</code> to read from
     * @param  output  the <code>Writer</code> to write to
     * @return the number of characters copied, or -1 if &gt; Integer.MAX_VALUE
     * @throws NullPointerException if the input or output is null
     * @throws RuntimeException if an I/O error occurs
     */
    public static int copy(Reader input, Writer output) {
        long count = copyLarge(input, output);
        // Counts larger than Integer.MAX_VALUE are reported as -1, though the copy has still
        // completed.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Copy chars from a large (over 2GB) <code>Reader</code> to a <code>Writer</code>.
     * <p>
     * This method buffers the input internally, so there is no need to use a
     * <code>BufferedReader</code>.
     * <p>
     * The buffer size is given by {@link #DEFAULT_BUFFER_SIZE}.
     *
     * @param  input  the <code>Reader</code> to read from
     * @param  output  the <code>Writer</code> to write to
     * @return the number of characters copied
     * @throws NullPointerException if the input or output is null
     * @throws RuntimeException if an I/O error occurs
     */
    public static long copyLarge(Reader input, Writer output) throws RuntimeException {
        char[] buffer = new char[DEFAULT_BUFFER_SIZE];
        long count = 0;
        int n = 0;
        try {
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
                count += n;
            }
        } catch(IOException e) {
            // IOExceptions are wrapped as unchecked exceptions, so callers do not have to declare
            // them.
            throw new RuntimeException(e);
        }

        return count;
    }

    public static String toString(Object o) {
        return toString(o, "");
    }

    /**
     * Streams and readers are read fully, which consumes them. Arrays and collections are joined
     * with ", ", and null gives def.
     */
    public static String toString(Object o, String def) {
        String obj = def;

        if (o != null) {
            if (o instanceof InputStream) {
                obj = toString((InputStream)o);
            }
            else if (o instanceof Reader) {
                obj = toString((Reader) o);
            }
            else if (o instanceof Object[]) {
                obj = join(", ", Arrays.asList((Object[]) o));
            }
            else if (o instanceof Collection) {
                obj = join(", ", (Collection<?>) o);
            } else {
                obj = o.toString();
            }
        }

        return obj;
    }

    public static boolean notEmpty(Object o) {
        // Whitespace-only values count as empty, and a null object does too.
        return toString(o).trim().length() != 0;
    }
    
    /**
     * Uppercases only the first character using Locale.ROOT, so the result does not depend on the
     * device locale; null gives "".
     */
    public static String capitalize(String s) {
        String c = toString(s);

        if (c.length() >= 2) {
            c = c.substring(0, 1).toUpperCase(Locale.ROOT)
                    + c.substring(1);
        } else if (c.length() >= 1) {
            c = c.toUpperCase(Locale.ROOT);
        }

        return c;
    }
    
    /**
     * Shrinks the last two characters to 85 % size, for example the "PM" in "10:30 PM". Strings
     * shorter than 2 characters throw.
     */
    public static CharSequence format12HourWithSmallSizeAmPm(String s) {
    	SpannableString spanLeft = new SpannableString(s);
    	spanLeft.setSpan(new RelativeSizeSpan(0.85f), s.length() - 2, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	return TextUtils.concat(spanLeft);
    }
    
    public static String truncateString(String addrStr, int len) {
    	// Only strings longer than len characters are cut; for example "Main Street" with len 4
    	// gives "Main...".
    	if(addrStr != null && addrStr.length() > len) {
    		addrStr = addrStr.substring(0, len) + "...";
    	}
    	return addrStr;
    }
    
    public static void dayArriveByTimeFormat(TextView textView, String day, String time) {
		textView.setText(day + ", Arrive By " + time,
				TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable)textView.getText();
		// The span covers day.length() to day.length()+11, which is ", Arrive By", the 11
		// characters right after the day.
		spannable.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.date_time_at)), day.length(), day.length() + 11,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

	}
    
    public static void dayAtTimeFormat(TextView textView, String day, String time) {
		textView.setText(day + ", Leave at " + time,
				TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable)textView.getText();
		// The 10-character span is ", Leave at", placed right after the day.
		spannable.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.date_time_at)), day.length(), day.length() + 10,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	public static void stopNameWithCommaFormat(TextView textView, String stopsName) {
		textView.setText(stopsName + ", ",
				TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable)textView.getText();
		// Colours only the comma; the trailing space is left unstyled.
		spannable.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.stop_list_comma)), stopsName.length(), stopsName.length() + 1,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}
}
