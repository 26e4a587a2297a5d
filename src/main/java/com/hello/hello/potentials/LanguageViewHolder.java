/*
 * Wraps the cell view built by LanguageAdapter and keeps a reference to that adapter; it adds no
 * binding logic.
 */
package com.hello.hello.potentials;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class LanguageViewHolder extends RecyclerView.ViewHolder {
	final LanguageAdapter adapter;

	LanguageViewHolder(final LanguageAdapter adapter, final View view) {
		super(view);
		this.adapter = adapter;
	}
}
