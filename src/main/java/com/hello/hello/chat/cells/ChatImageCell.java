/*
 * Shows a chat message that carries an image. The constructor calls initViews, which inflates this
 * cell's layout into the base cell's stub, so the text and image views exist before bind runs.
 * bind fills in the text and starts an image load, and calls the base cell's image-loaded callback
 * once a drawable arrives.
 */
package com.hello.hello.chat.cells;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.models.realm.RMessage;

public class ChatImageCell extends BaseChatCell {
    private HImageView image;
    private TextView message;

    public ChatImageCell(Context context) {
        super(context);

        initViews();
    }

    /**
     * Looks up both views inside the inflated stub layout; bind uses them, so this must run first.
     */
    public void initViews() {
        View root = inflateViewStub(R.layout.chat_image_cell);
        image = (HImageView) root.findViewById(R.id.chat_image_cell_image_id);
        message = (TextView) root.findViewById(R.id.chat_image_cell_message_id);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void bind(RMessage chatMessage, boolean showSent) {
        // The base cell binds its shared state before this cell fills in its own views.
        super.bind(chatMessage, showSent);
        message.setText(chatMessage.getMessage());

        // The load is keyed by the message's image id, and the listener only fires the base cell's
        // onImageLoaded callback, then returns false.
        ImageLoader.forView(image)
                .withListener(drawable -> {
                    getOnImageLoaded().invoke();
                    return false;
                })
                .loadHelloRingBlack(chatMessage.getImageId());
    }
}
