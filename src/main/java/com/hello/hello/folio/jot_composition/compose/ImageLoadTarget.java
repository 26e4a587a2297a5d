/*
 * Glide target used when an Image's own bitmap promise fails. It loads the bitmap straight from
 * the image's URI and then either shows it or rejects the photo as too small, matching the size
 * rule in JotComposeFragment.
 */
package com.hello.hello.folio.jot_composition.compose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.models.Image;

class ImageLoadTarget extends SimpleTarget<Bitmap> {
	final JotComposeFragment owner;
	final Image image;

	ImageLoadTarget(JotComposeFragment owner, Image image) {
		super();
		this.owner = owner;
		this.image = image;
	}

	@Override
	public void onLoadFailed(Drawable errorDrawable) {
		super.onLoadFailed(errorDrawable);
		// A failed load only shows a toast; jotData keeps the image it was given.
		CommonUtils.showToastResource(owner.getActivity(), R.string.toast_image_loading_error, Toast.LENGTH_SHORT);
	}

	@Override
	public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
		// The size check uses the Image's decoded bounds, not the loaded resource's size; with
		// null options the check is skipped and the bitmap is shown.
		BitmapFactory.Options options = image.getBitmapOptions();

		// If any of the dimensions are smaller than 512, reject photo and tell user no works.
		if (options != null && (options.outWidth < 512 || options.outHeight < 512)) {
			// Example: a 400 x 800 photo fails because its width is below 512. The image is
			// removed from the jot and a dialog explains why.
			owner.jotData.setImage(null);
			AlertDialog.Builder builder = DialogFactory.newInstance(owner.getActivity());
			builder.setTitle(R.string.dialog_create_jot_image_too_small_title);
			builder.setMessage(R.string.dialog_create_jot_image_too_small_message);
			builder.setPositiveButton(R.string.common_ok, null);
			builder.show();
		} else {
			owner.imageView.setImageBitmap(resource);
		}
	}
}
