/*
 * Shows one SlideUpData model in a vertical RecyclerView whose adapter each subclass supplies
 * through createAdapter. onCreateView inflates the layout and binds recyclerView through
 * ButterKnife. onViewCreated then builds the adapter and layout manager, and onResume hands the
 * held data to the adapter. setData may be called before or after the view exists: the model waits
 * in the data field and reaches the adapter once one is present.
 */
package au.com.bratebex.app.ui.slideup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.bratebex.app.ui.views.DisableScrollLinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selmelia.android.search.R;

/**
 * A {@link android.support.v4.app.Fragment} that displays the generic list items for a {@link SlideUpData} object.
 */
public abstract class SlideUpListFragment<T extends SlideUpData, VH extends RecyclerView.ViewHolder>
    extends Fragment {

  @BindView(R.id.recycler_property_list)RecyclerView recyclerView;

  private SlideUpListAdapter<T, VH> adapter;
  private DisableScrollLinearLayoutManager layoutManager;

  private T data;

  private Unbinder unbinder;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_property_list, container, false);
    // The returned Unbinder is kept so onDestroyView can clear the bound recyclerView field.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The null check and reset make a second call harmless, since the binding's unbind throws if
    // it is called twice.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after onCreateView, so recyclerView is already bound here; building the list any
    // earlier would meet a null field.
    setupRecyclerView();
  }

  @Override
  public void onResume() {
    super.onResume();
    bindDataToAdapter();
  }

  /**
   * Sets the data to display; it reaches the adapter now if the view exists, else on resume.
   */
  public void setData(T data) {
    this.data = data;
    bindDataToAdapter();
  }

  private void bindDataToAdapter() {
    // Both must be present: the adapter is null until onViewCreated, and data is null until
    // setData. Whichever of setData or onResume comes after both exist performs the hand-over.
    if (adapter != null && data != null) {
      adapter.setItem(data);
    }
  }

  private void setupRecyclerView() {
    adapter = createAdapter();
    layoutManager = new DisableScrollLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Create an adapter for the {@link RecyclerView}
   */
  public abstract SlideUpListAdapter<T, VH> createAdapter();
}
