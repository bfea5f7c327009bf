/*
 * Connects the five view fields of AddMyPlacesFragment to views found by id in source, and later
 * clears them. The fields are a name EditText, an address TextView and three Buttons. bind only
 * creates InnerUnbinder: its constructor does every lookup, and its unbind nulls the same fields.
 */
package com.cymevio.ui.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class AddMyPlacesFragment$$ViewBinder<T extends AddMyPlacesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AddMyPlacesFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup casts to the declared type and fails with the quoted field description if the
      // id is missing, so the layout must contain all five ids.
      target.userPlaceNameView = finder.findRequiredViewAsType(source, R.id.user_place_name_view, "field 'userPlaceNameView'", EditText.class);
      target.userPlaceAddressView = finder.findRequiredViewAsType(source, R.id.user_place_address_view, "field 'userPlaceAddressView'", TextView.class);
      target.addUserPlace = finder.findRequiredViewAsType(source, R.id.add_user_place, "field 'addUserPlace'", Button.class);
      target.deleteUserPlace = finder.findRequiredViewAsType(source, R.id.delete_user_place, "field 'deleteUserPlace'", Button.class);
      target.updateUserPlace = finder.findRequiredViewAsType(source, R.id.update_user_place, "field 'updateUserPlace'", Button.class);

    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target was already set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userPlaceNameView = null;
      target.userPlaceAddressView = null;
      target.addUserPlace = null;
      target.deleteUserPlace = null;
      target.updateUserPlace = null;

      this.target = null;
    }
  }
}
