package app.push.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public final class DelayTimeClickListener implements View.OnClickListener {
	private final PushSubscribeScreen fragment;

	public DelayTimeClickListener(PushSubscribeScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
		String title = fragment.getContext().getResources().getString(R.string.haf_push_delay_time);
		builder.setTitle(title);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_list_item_1);
		// Rows are the delay texts, in delayMinutes order. The dialog reports the choice by row index, so the
		// listener must read the same list.
		adapter.addAll(fragment.delayTexts);
		builder.setAdapter(adapter, new DialogChoiceListener(fragment));
		builder.show();
	}
}
