/*
 * Looks up the detail fragment's four seat-class TextViews and its results ListView in an inflated
 * view, and clears them again later. bind creates an InnerUnbinder whose constructor does the
 * lookups. The unbinder keeps the target so that unbind can null every bound field, and it can be
 * used only once.
 */
package com.cymevio.ui.fragment;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class NationalTrainAtoBResultDetailFragment$$ViewBinder<T extends NationalTrainAtoBResultDetailFragment>
  implements ViewBinder<T>
{
  public NationalTrainAtoBResultDetailFragment$$ViewBinder() {}
  
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }
  
  protected static class InnerUnbinder<T extends NationalTrainAtoBResultDetailFragment>
    implements Unbinder
  {
    protected T target;
    
    protected InnerUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;
      
      // findRequiredViewAsType throws if the id is missing or the view has another type; the
      // description string names the field in that error.
      target.sleeper = finder.findRequiredViewAsType(source, R.id.sleeper, "field 'sleeper'", TextView.class);
      target.thirdAc = finder.findRequiredViewAsType(source, R.id.third_ac, "field 'thirdAc'", TextView.class);
      target.secondAc = finder.findRequiredViewAsType(source, R.id.second_ac, "field 'secondAc'", TextView.class);
      target.firstAc = finder.findRequiredViewAsType(source, R.id.first_ac, "field 'firstAc'", TextView.class);
      target.nationalDetailResults = finder.findRequiredViewAsType(source, R.id.national_detail_results, "field 'nationalDetailResults'", ListView.class);
    }
    
    @Override
    public void unbind()
    {
      T target = this.target;
      // A second unbind call throws, because the first call nulls target at its end.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      
      target.sleeper = null;
      target.thirdAc = null;
      target.secondAc = null;
      target.firstAc = null;
      target.nationalDetailResults = null;
      
      // Dropping the reference marks this unbinder as used and stops it from holding on to the
      // fragment.
      this.target = null;
    }
  }
}
