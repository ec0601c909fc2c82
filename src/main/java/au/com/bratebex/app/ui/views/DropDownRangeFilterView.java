/*
 * A titled filter row with two spinners, one for a minimum and one for a maximum, built from
 * styled XML attributes when the view is constructed. initFromAttributes reads the title and a
 * label array, inflates the layout and binds the title and both spinners. It then gives each
 * spinner its own copy of the labels with the first entry replaced by a placeholder. The view
 * registers itself as the selection listener for both spinners, and Icepick carries
 * isContentVisible across instance state.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.bratebex.app.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import icepick.Icepick;
import icepick.State;

public class DropDownRangeFilterView extends RelativeLayout implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.txt_title)
    TextView titleTextView;

    @BindView(R.id.spinner_min)
    Spinner spinnerMinView;

    @BindView(R.id.spinner_max)
    Spinner spinnerMaxView;

    /**
     * Read from styleable index 2 (values) and index 1 (labels). Each stays null when its
     * attribute is not set.
     */
    protected CharSequence[] values;
    private CharSequence[] labels;

    /**
     * The Icepick companion class assigns this field directly, so it must stay package-visible and
     * non-final.
     */
    @State
    boolean isContentVisible = true;

    public DropDownRangeFilterView(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public DropDownRangeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public DropDownRangeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownRangeFilterView, 0, 0);
        // The indexes are positions in the DropDownRangeFilterView styleable: 0 is read as the
        // title, 1 as the labels and 2 as the values.
        String titleText = typedArray.getString(0);
        labels = typedArray.getTextArray(1);
        values = typedArray.getTextArray(2);

        LayoutInflater.from(getContext()).inflate(com.selmelia.android.search.R.layout.view_drop_down_range_filter, this, true);
        ButterKnife.bind(this);

        setBackgroundColor(ContextCompat.getColor(getContext(), com.selmelia.android.search.R.color.rea_color_white));
        // The label array is fetched again for each spinner, so each spinner gets a separate
        // array, and writing "Min" or "Max" into slot 0 does not reach the other spinner or the
        // labels field. Without a labels attribute, each spinner gets a one-slot array that holds
        // only its placeholder.
        CharSequence[] minLabels = labels != null ? typedArray.getTextArray(1) : new CharSequence[1];
        CharSequence[] maxLabels = labels != null ? typedArray.getTextArray(1) : new CharSequence[1];
        typedArray.recycle();
        // Overwrites the label at position 0. For example, labels {"Any", "100", "200"} give the
        // min spinner {"Min", "100", "200"}.
        minLabels[0] = "Min";

        final ArrayAdapter<CharSequence> minAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, minLabels);
        minAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerMinView.setAdapter(minAdapter);

        maxLabels[0] = "Max";
        final ArrayAdapter<CharSequence> maxAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, maxLabels);
        maxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerMaxView.setAdapter(maxAdapter);

        spinnerMinView.setOnItemSelectedListener(this);
        spinnerMaxView.setOnItemSelectedListener(this);
        setTitle(titleText);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    public void setValue(String value) {

    }

    public void setDefaultValue(String defaultValue) {

    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }


    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {

    }
 }
