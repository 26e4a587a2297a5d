/*
 * Gives a view a downward-pointing triangular outline. The path runs top-left, then top-right,
 * then bottom centre, sized from the topic indicator.
 */
package com.hello.hello.potentials.create;

import android.graphics.Outline;
import android.graphics.Path;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

class TriangleOutlineProvider extends ViewOutlineProvider {

    final CreateIcebreakerFragment owner;

    TriangleOutlineProvider(CreateIcebreakerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Path triangle = new Path();
        triangle.rewind();
        triangle.moveTo(0, 0);
        triangle.lineTo(owner.topicIndicator.getWidth(), 0);
        // Integer division: a 25-px-wide indicator puts the tip at x = 12.
        triangle.lineTo(owner.topicIndicator.getWidth() / 2, owner.topicIndicator.getHeight());
        triangle.close();
        // Below Lollipop, the outline is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outline.setConvexPath(triangle);
        }
    }
}
