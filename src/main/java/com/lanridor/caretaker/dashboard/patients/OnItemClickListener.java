/*
 * Callback that receives a clicked view and the User entity passed with it.
 */
package com.lanridor.caretaker.dashboard.patients;

import android.view.View;

import com.rentador.common.vo.User;

public interface OnItemClickListener {
  void onClick(View view, User entity);
}
