/*
 * Builds Android views from configuration maps, choosing the kind of view by the map's "type"
 * entry. It then applies shared layout rules to each view: weight, padding from a named layout
 * model, gravity and a generated id. Horizontal layouts recurse through createView with fullWidth
 * false, so their children share the row by weight. Combo and date fields get click listeners that
 * open an options dialog or a date picker. Each secure input is also collected in a static list
 * that callers read through getSecureInputs and empty with clearSecureInputs.
 */
package com.brarera.iqos.main.factory;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.IdGenerator;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config2.PaddingSpec;
import com.brarera.iqos.main.fragments.registration.SectionNavigator;
import com.brarera.iqos.views.TextLayout;
import com.brarera.store.PMIAPPM05400.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ViewFactory {

    /**
     * Grows with each secure_input built and is emptied only by clearSecureInputs; getSecureInputs
     * hands out this same list.
     */
    private static List<ConfigurableEditText> editTexts = new ArrayList<>();

    /**
     * Top-level entry point, so views are built at full width.
     */
    public static View createView(Context context, Map<String, Object> data) {
        return createView(context, data, true);
    }

    public static void clearSecureInputs() {
        editTexts.clear();
    }

    public static List<ConfigurableEditText> getSecureInputs() {
        return editTexts;
    }

    public static View createView(Context context, Map<String, Object> data, boolean fullWidth) {
        LinearLayout.LayoutParams lp;
        View v = null;
        int weight = 0;
        // children of a horizontal layout get zero width and share the row by weight
        int width = 0, height = LinearLayout.LayoutParams.MATCH_PARENT;
        if (fullWidth) width = LinearLayout.LayoutParams.MATCH_PARENT;

        // A missing or non-String type becomes the empty string, which matches no case, so v stays
        // null and null is returned.
        String type = CollectionUtils.cast(data.get("type"), String.class);
        if (type == null) type = "";
        switch(type) {
            case "text":
                ConfigurableTextView at = new ConfigurableTextView(context);
                // Substitution works on a copy so that the caller's map keeps the raw text.
                Map<String, Object> dataCopy = new HashMap<>(data);
                String text = (String) dataCopy.get("text");
                // replaces ##key## placeholders with the navigator's stored values
                if (text != null && text.contains("##")) {
                    for (String key : SectionNavigator.getInstance().getValues().keySet()) {
                        Object value = SectionNavigator.getInstance().getValues().get(key);
                        text = text.replace("##" + key + "##", value == null ? "" : String.valueOf(value));
                    }
                    dataCopy.put("text", text);
                }
                ConfigurationManager.getInstance().applyTextView((TextView) at, dataCopy);
                v = at;
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case "space":
                // A 1 by 1 filler with weight 1 that takes up the free width of a row.
                v = new View(context);
                width = 1;
                height = 1;
                weight = 1;
                break;
            case "image":
                v = View.inflate(context, R.layout.factory_image, null);
                ConfigurationManager.getInstance().applyImageView((ImageView)v, data, true);
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case "input":
                ConfigurableEditText et = (ConfigurableEditText)View.inflate(context, R.layout.factory_edit_text, null);
                // With an error text the field is wrapped in a TextLayout, and findTextInputLayout
                // runs only after the field is inside it; the wrapper, not the field, then gets
                // the layout params and id below.
                if (data.containsKey("error_text")) {
                    v = new TextLayout(context);
                    ((TextLayout)v).addView(et);
                    et.findTextInputLayout();
                }
                else {
                    v = et;
                }

                et.setMap(data);
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case "secure_input":
                ConfigurableEditText se = (ConfigurableEditText)View.inflate(context, R.layout.factory_edit_text, null);
                // The password input type plus the password transformation hides the typed
                // characters and turns off suggestions.
                se.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                se.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Registered before any wrapping, so the list holds the edit text itself even when
                // the returned view is a TextLayout.
                editTexts.add(se);
                if (data.containsKey("error_text")) {
                    v = new TextLayout(context);
                    ((TextLayout)v).addView(se);
                    se.findTextInputLayout();
                }
                else {
                    v = se;
                }
                se.setMap(data);
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case "big_input":
                ConfigurableEditText ge = (ConfigurableEditText)View.inflate(context, R.layout.factory_big_input, null);
                if (data.containsKey("error_text")) {
                    v = new TextLayout(context);
                    ((TextLayout) v).addView(ge);
                    ge.findTextInputLayout();
                }
                else {
                    v = ge;
                }
                ge.setMap(data);
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case "button":
                v = View.inflate(context, R.layout.factory_button, null);
                ConfigurationManager.getInstance().applyConfigurableButton((Button)v, data, true);
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case "date":
                ConfigurableButton cd = (ConfigurableButton)View.inflate(context, R.layout.factory_date_picker, null);
                v = cd;
                cd.setMap(data);
                ViewFactory.attachDatePicker(cd);
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case "combo":
                ConfigurableButton button = (ConfigurableButton)View.inflate(context, R.layout.factory_date_picker, null);
                if (data.containsKey("error_text")) {
                    v = new TextLayout(context);
                    ((TextLayout)v).addView(button);
                    button.findParentLayout();
                }
                else {
                    v = button;
                }
                button.setMap(data);
                // The whole data map goes to the options dialog, which reads the list name, the
                // row style and the item color from it.
                ViewFactory.attachOptionsDialog(button, data);
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case "horizontal_layout":
                LinearLayout linear = new LinearLayout(context);
                v = linear;
                List<Map<String, Object>> mapList = CollectionUtils.toMapList(data.get("items"));
                for (Map<String, Object> map: mapList) {
                    // Children are built with fullWidth false, so they get zero width and bottom
                    // gravity and take space only through weight.
                    View child = ViewFactory.createView(context, map, false);
                    linear.addView(child);

                    View space = new View(context);
                    // Each child is followed by a spacer as wide as activity_horizontal_margin and
                    // 10 pixels tall.
                    space.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.activity_horizontal_margin), 10));
                    linear.addView(space);
                }
                // Dropping the trailing spacer leaves the children at even indexes with spacers
                // between them.
                linear.removeViewAt(linear.getChildCount() - 1);
                // chain focus from each child to the next one, skipping the spacers
                for (int i = 0; i < (linear.getChildCount() + 1) / 2 - 1; i++) {
                    // With three items the row holds five views, so (5 + 1) / 2 - 1 = 2 passes
                    // link child 0 to 2 and child 2 to 4; the last child keeps its default focus
                    // order.
                    linear.getChildAt(i * 2).setNextFocusForwardId(linear.getChildAt(i * 2 + 2).getId());
                    linear.getChildAt(i * 2).setNextFocusRightId(linear.getChildAt(i * 2 + 2).getId());
                    linear.getChildAt(i * 2).setNextFocusDownId(linear.getChildAt(i * 2 + 2).getId());
                }
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
        }
        if (v != null) {
            // Weight comes from config as a Double and is truncated, so 1.5 becomes 1; without it
            // the case's own weight stays, which is 0 except for spaces.
            Double w = CollectionUtils.cast(data.get("weight"), Double.class);
            if (w != null) weight = w.intValue();

            String model = CollectionUtils.cast(data.get("model"), String.class);
            // Model padding is in dp and a missing side counts as 0; when getLayout returns no
            // spec the padding is cleared, and without a model the view keeps its own padding.
            if (model != null) {
                PaddingSpec padding = ConfigurationManager.getInstance().getLayout(model);
                if (padding != null) {
                    v.setPadding(toPixels(context.getResources(), (int)(padding.getLeft() == null ? 0 : padding.getLeft())),
                            toPixels(context.getResources(), (int)(padding.getTop() == null ? 0 : padding.getTop())),
                            toPixels(context.getResources(), (int)(padding.getRight() == null ? 0 : padding.getRight())),
                            toPixels(context.getResources(), (int)(padding.getBottom() == null ? 0 : padding.getBottom())));
                }
                else {
                    v.setPadding(0, 0, 0, 0);
                }
            }

            lp = new LinearLayout.LayoutParams(width, height, weight);
            // Row children align to the bottom of the row; full-width views align to the start,
            // and on API 17 and above so does their text.
            if (!fullWidth) {
                lp.gravity = Gravity.BOTTOM;
            }
            else {
                lp.gravity = Gravity.START;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    v.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }
            }

            v.setLayoutParams(lp);
            v.invalidate();
            // A fresh id on each view lets the focus chaining in horizontal layouts refer to
            // children by id.
            v.setId(IdGenerator.generate());
        }

        return v;
    }

    public static int toPixels(Resources resources, int dp) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales dp by screen density and truncates, e.g. 16 dp at density 2.0 gives 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    private static void attachOptionsDialog(TextView v, Map m) {
        v.setOnClickListener(OptionsDialogClickListener.create(v, m));
    }

    private static void attachDatePicker(TextView v) {
        // One Calendar per field, starting at the current date, is shared by the listener that
        // opens the picker and the listener that stores the pick.
        final Calendar calendar = Calendar.getInstance();
        v.setOnClickListener(
                DatePickerClickListener.create(
                    v,
                    DatePickerDateSetListener.create(calendar, v),
                    calendar
                )
        );
    }

    static void updateDateText(TextView view, Calendar calendar) {
        // Configurable buttons receive the Date itself; other views show it as MM/dd/yy with US
        // formatting, e.g. the seventh of March shows as 03/07 followed by the year's last two
        // digits.
        if (view instanceof ConfigurableButton) {
            ((ConfigurableButton) view).setValue(calendar.getTime());
        }
        else {
            view.setText(new SimpleDateFormat("MM/dd/yy", Locale.US).format(calendar.getTime()));
        }
    }



}
