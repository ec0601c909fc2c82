/*
 * Shows an HTML text body, taken from the "text_body" argument, on a ToolbarFragment screen. The
 * body goes through Html.fromHtml only when arguments exist; without them the text view keeps its
 * layout default.
 */
package au.com.bratebex.app.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

public class PropertyTextInformationFragment extends ToolbarFragment {

    @BindView(R.id.content_body)
    TextView contentBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.pds_text_information_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        if (getArguments()!= null){
            String bodyString = getArguments().getString("text_body");
            contentBody.setText(Html.fromHtml(bodyString));
        }

        return view;
    }

}
