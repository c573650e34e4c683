/*
 * Keeps an AutoCompleteTextView's suggestions in step with its text: on every change it rebuilds
 * an adapter from the given addresses that start with the input and from addresses made of the
 * part before "@" plus each domain, then installs that adapter.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.TextHelper;

import java.util.HashSet;

public class EmailSuggestions {
    private static final String[] DEFAULT_DOMAINS = {
            "163.com", "qq.com", "126.com", "yeah.net", "sina.com"
    };

    public static TextWatcher createEmailWatcher(final Context context, final AutoCompleteTextView emailInput, final int layoutId, final Integer textViewId, final String[] emails, String[] domains) {
        // A null domains array falls back to the five defaults.
        final String[] domainList = domains == null ? DEFAULT_DOMAINS : domains;

        AdUtils.addAsciiOnlyFilter(emailInput);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = s.toString();
                ArrayAdapter<String> arrayAdapter;
                // A null textViewId selects the adapter constructor that takes only the layout
                // resource.
                if (textViewId == null) {
                    arrayAdapter = new ArrayAdapter<String>(context, layoutId);
                } else {
                    arrayAdapter = new ArrayAdapter<String>(context, layoutId, textViewId);
                }
                HashSet<String> vendorids = new HashSet<>();
                HashSet<String> lowercaseVendorids = new HashSet<>();

                // 从传入的邮箱列表中筛选候选
                if (null != emails) {
                    for (String mail : emails) {
                        if (TextHelper.toLowerCase(mail).startsWith(TextHelper.toLowerCase(inputText))) {
                            arrayAdapter.add(mail);
                            vendorids.add(mail);
                            lowercaseVendorids.add(TextHelper.toLowerCase(mail));
                        }
                    }
                }

                String[] temps = inputText.split("@");
                String head = temps.length < 1 ? "" : temps[0];
                if (!head.equals("")) {
                    for (String domain : domainList) { // 邮箱构造域名预测补全

                        String mail = head + "@" + domain;
                        // A guess equal, ignoring case, to an address already added from emails is
                        // skipped, so it is not listed twice.
                        if (!lowercaseVendorids.contains(TextHelper.toLowerCase(mail)) && TextHelper.toLowerCase(mail).startsWith(TextHelper.toLowerCase(inputText))) {
                            arrayAdapter.add(mail);
                        }
                    }
                }
                // A fresh adapter replaces the previous one on every keystroke.
                emailInput.setAdapter(arrayAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        emailInput.addTextChangedListener(watcher);
        return watcher;
    }

    public static boolean isSmallScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return displayMetrics.widthPixels < displayMetrics.heightPixels || size > Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

}
