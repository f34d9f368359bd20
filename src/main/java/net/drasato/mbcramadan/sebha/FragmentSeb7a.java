/*
 * Draws a string of twelve prayer-bead ImageViews inside a FrameLayout and advances it one step
 * each time the user releases a touch on one bead. The bead drawable comes from a
 * SebhaBeadSharedViewModel shared with the parent fragment. The first value waits for a layout
 * pass so the container has a size, and later values rebuild the beads at once. fillFrmLayout
 * sizes and places the beads and snapshots each bead's resting state; animate moves every bead
 * into its neighbour's state, and at the end all beads snap back. The states list and listImages
 * must therefore stay aligned index by index.
 */
package net.drasato.mbcramadan.sebha;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaBeadSharedViewModel;
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedViewModelFactory;
import net.drasato.mbcramadan.sebha.sebha_main.FragmentSeb7aAll;

public class FragmentSeb7a extends Fragment {
    /**
     * Resting scale and position of one bead, captured after placement so animate can tween
     * between neighbouring beads and restore them afterwards.
     */
    class State {
        float scaleX, scaleY, X, Y;
    }

    /**
     * Becomes true once the first global layout pass has filled the container. Until then the
     * container's width and height may still be zero.
     */
    private boolean mMeasured = false;
    private float movingBeadX = -1, movingBeadY = -1;
    private ImageView[] listImages;
    private FrameLayout frmSeb7aContainer;
    private OnSeb7aCountListener listener;
    private View viewLine1;
    private ImageView imgMoving;
    private List<State> states;
    private SebhaBeadSharedViewModel sebhaBeadSharedViewModel;

    @Inject
    SebhaSharedViewModelFactory sebhaSharedViewModelFactory;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seb7a, container, false);
        frmSeb7aContainer = view.findViewById(R.id.frm_seb);
        viewLine1 = view.findViewById(R.id.view_line1);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come first because initViewModel passes the injected factory, and the
        // observer bound last needs the view model.
        initDependencyInjection();
        initViewModel();
        bindViewModelData();
    }

    private void initDependencyInjection(){
        ((MBCRamadanApplication) getActivity().getApplication())
                .getAppComponent()
                .getSebhaBeadComponent()
                .inject(this);
    }

    private void initViewModel(){
        // The view model is scoped to the parent fragment, so fragments under the same
        // FragmentSeb7aAll share it. The cast throws if the parent is of another type.
        sebhaBeadSharedViewModel = ViewModelProviders.of(
                (FragmentSeb7aAll) getParentFragment(),
                sebhaSharedViewModelFactory
        ).get(SebhaBeadSharedViewModel.class);
    }

    private void bindViewModelData(){
        bindSelectedBead();
    }

    private void bindSelectedBead(){
        // Observing with the view lifecycle owner stops callbacks once the view is destroyed. Each
        // emitted bead resource either waits for the first layout or rebuilds the beads
        // immediately.
        sebhaBeadSharedViewModel.getSelectedBead().observe(getViewLifecycleOwner(), bead -> {
            if (!mMeasured){
                initSebhaBeads(bead);
            } else {
                fillFrmLayout(bead);
            }
        });
    }
    private void initSebhaBeads(int beadDrawableResource) {
        if (getView() == null) {
            return;
        }

        ViewTreeObserver vto = getView().getViewTreeObserver();

        // The listener stays registered and fires on later layout passes too. The mMeasured check
        // makes sure only the first pass fills the layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mMeasured) {
                    mMeasured = true;
                    fillFrmLayout(beadDrawableResource);
                }
            }
        });
    }

    private void fillFrmLayout(int beadDrawableResource) {
        // Removing the previous beads lets a new bead drawable replace the string, instead of
        // stacking twelve more views on top.
        if (listImages != null && listImages.length > 0) {
            for (ImageView iv : listImages) {
                frmSeb7aContainer.removeView(iv);
            }
        }
        int width = frmSeb7aContainer.getWidth();
        int height = frmSeb7aContainer.getHeight();
        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        int drawableWidth = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), beadDrawableResource, null)).getIntrinsicWidth();
        // Big beads target about 37 percent of the container width and small ones a quarter. width
        // / 4 divides as integers before widening, so a 541-pixel container gives 135 here, while
        // width / 2.7f gives about 200.4.
        float requiredBigWidth = width/2.7f;
        float requiredSmallWidth = width / 4;
        float requiredBigScale ,requiredSmallScale;

        //scaleX must be: cursorWidth/beadScaledWidth
        requiredBigScale = (requiredBigWidth * getFloetFromDimen(R.dimen.sebhaScaleBig)) / drawableWidth;
        //scaleX must be: cursorWidth/beadScaledWidth
        requiredSmallScale = (requiredSmallWidth * getFloetFromDimen(R.dimen.sebhaScaleBig)) / (drawableWidth * getFloetFromDimen(R.dimen.sebhaScaleSmall));
        // One WRAP_CONTENT params object is shared by all twelve beads. Their placement and size
        // come from the Y, translation and scale values set below.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        //position the string line
        viewLine1.setX(requiredBigWidth/2);


        // Indices 0 to 3 are the big beads. Indices 4 to 8 are the first group of small beads,
        // placed from the bottom upward, and 9 to 11 are the second group, placed from the top
        // downward.
        listImages = new ImageView[12];

        //add all images to the list

        for (int i = 0; i < listImages.length; i++) {
            listImages[i] = new ImageView(getActivity());
            listImages[i].setImageResource(beadDrawableResource);
            listImages[i].setLayoutParams(layoutParams);
            frmSeb7aContainer.addView(listImages[i]);
        }

        //get big bead size
        ImageView imView = null;
        int scaledWidth = 0;
        //set big bead(s)
        int j=0;
        // After the loop j equals 4, so the indices j-4 to j-1 below address beads 0 to 3.
        // scaledWidth ends up as the intrinsic width of bead 3's drawable, which setScale does not
        // change.
        for( j    =0; j < 4; j++ ){
            imView = listImages[j];
            imView.setScaleX(requiredBigScale);
            imView.setScaleY(requiredBigScale);
            scaledWidth = ((BitmapDrawable) imView.getDrawable()).getIntrinsicWidth();
        }
        // This replaces the line position set earlier, using integer division of the intrinsic
        // width. For example, a 150- or 151-pixel drawable gives 75.
        viewLine1.setX(scaledWidth / 2);

        //set Y for each of them
        float spaceYFactor = getFloetFromDimen(R.dimen.sebhaSpaceY);
        float bigSpaceY = requiredBigWidth / spaceYFactor;
        // Beads 0 and 1 sit at the top and beads 2 and 3 at the bottom, bigSpaceY apart. With
        // requiredBigWidth 200, a spaceY factor of 2 and height 800, the Y values would be 0, 100,
        // 600 and 700.
        listImages[j-4].setY(0);
        listImages[j-3].setY(bigSpaceY);
        listImages[j-2].setY(height -(2*bigSpaceY));
        listImages[j-1].setY(height - bigSpaceY);


        // With twelve beads, smallBeadsCount is 8, upperBeadsCount is 4 and totalUpperBeads is 8.
        // The next loop therefore runs inclusively over indices 4 to 8 (five beads), and the later
        // loop takes 9 to 11.
        int smallBeadsCount = (listImages.length -4);
        int upperBeadsCount = smallBeadsCount/2;
        int totalUpperBeads = 4 + upperBeadsCount;

        // The vertical slot is an eighth of the container height in integer pixels. A height of
        // 800 gives 100, so with pos starting at 7, beads 4 to 8 land at Y 700, 600, 500, 400 and
        // 300.
        int spaceY = height/8;

        int screenWidth = 0;
        int pos = 7;

        // The horizontal offsets below are fractions of the display width, not of the container
        // width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;


        int lineWidth = viewLine1.getLayoutParams().width;
        for (int i = 4; i <= totalUpperBeads ; i++) {
            ImageView iv = listImages[i];
            iv.setScaleX(requiredSmallScale);
            iv.setScaleY(requiredSmallScale);
            iv.setY(pos*spaceY);

            // The offset grows with the index. For example, lineWidth 100 and i 6 give 72, plus
            // screenWidth / 29 (about 37.2 on a 1080-pixel display), for 109.2. Beads 4 and 8 get
            // no extra, while 5 and 7 add screenWidth / 41.
            float horizontalDistance = lineWidth * 0.12f * i;

            if (i == 8){
                iv.setTranslationX(horizontalDistance);
            } else if (i == 4) {
                iv.setTranslationX(horizontalDistance);
            } else {
                if (i == 5 || i==7){
                    iv.setTranslationX(horizontalDistance+ (screenWidth/ 41f));
                } else {
                    iv.setTranslationX(horizontalDistance + (screenWidth/ 29f));
                }
            }
            --pos;
        }

        //set small bead right setting
        pos = 0;

        for (int i = listImages.length-1; i > totalUpperBeads; i--) {
            ImageView iv = listImages[i];
            iv.setScaleX(requiredSmallScale);
            iv.setScaleY(requiredSmallScale);
            iv.setY(pos*spaceY);
            float translationXNew = 0;
            // Each of these beads is shifted left of lineWidth by a fraction of the display width.
            // On a 1080-pixel display the gaps are about 10.5, 26.3 and 83.1 pixels for beads 9,
            // 10 and 11.
            if (i==9){
                translationXNew  = (lineWidth) - (screenWidth/ 102.4f);
            }
            if (i==10){
                translationXNew  = (lineWidth) - (screenWidth/ 41f);
            }
            if (i==11){
                translationXNew  = (lineWidth) - (screenWidth/ 13f);
            }
            iv.setTranslationX(translationXNew);
            ++pos;
        }


        //save each bead's resting state for the animation


        movingBeadX = listImages[1].getX();
        movingBeadY = listImages[1].getY();
        // Only bead 1, the second big bead at the top, receives touches. After each animation it
        // returns to its own resting place.
        imgMoving = listImages[1];

        states = new ArrayList<>();
        // getX and getY include the translations set above, so each State records where that bead
        // is drawn. animate and the end listener index this list with the same indices as
        // listImages.
        for (int i = 0; i < listImages.length; i++) {
            State state = new State();
            state.scaleX = listImages[i].getScaleX();
            state.scaleY = listImages[i].getScaleY();
            state.X = listImages[i].getX();
            state.Y = listImages[i].getY();
            states.add(state);
        }

        imgMoving.setOnTouchListener(new View.OnTouchListener() {
            boolean isDown = false;
            float lastY = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    isDown = true;
                    lastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    lastY = event.getY();

                }

                if (action == MotionEvent.ACTION_UP) {
                    isDown = false;
                    lastY = -1;

                    if (listener != null) {
                        // The listener is notified before the animation starts. With no listener
                        // set, the beads still move but nothing is counted.
                        listener.onSeb7aCount();
                    }

                    animate();
                }
                return true;
            }
        });
    }

    /**
     * Reads a dimen whose value is float-typed. TypedValue.getFloat reads the raw data as a float,
     * so the resource must be declared as a float and not as a dp or sp size.
     */
    private Float getFloetFromDimen(int dimenId) {
        TypedValue typedValue = new TypedValue();
        getResources().getValue(dimenId, typedValue, true);
        return typedValue.getFloat();
    }

    private void animate() {
        // every bead moves into the state of the next one
        AnimatorSet objectAnimator = new AnimatorSet();
        // The builder has to start from play, so bead 0 is added here. Its target is state 1, the
        // same one-step shift the loop applies to every other bead.
        AnimatorSet.Builder ab = objectAnimator.play(ObjectAnimator.ofFloat(listImages[0], "Y", states.get(1).Y));
        ab.with(ObjectAnimator.ofFloat(listImages[0], "X", states.get(1).X));
        ab.with(ObjectAnimator.ofFloat(listImages[0], "scaleX", states.get(1).scaleX));
        ab.with(ObjectAnimator.ofFloat(listImages[0], "scaleY", states.get(1).scaleY));


        for (int i = 1, listImagesLength = listImages.length; i < listImagesLength; i++) {
            // Each bead i moves to the resting state of i + 1, and the modulo wraps bead 11 to
            // state 0, so the string rotates by one place. The property names Y and y both resolve
            // to setY.
            ab.with(ObjectAnimator.ofFloat(listImages[i], "y", states.get((i + 1) % listImagesLength).Y));
            ab.with(ObjectAnimator.ofFloat(listImages[i], "X", states.get((i + 1) % listImagesLength).X));
            ab.with(ObjectAnimator.ofFloat(listImages[i], "scaleX", states.get((i + 1) % listImagesLength).scaleX));
            ab.with(ObjectAnimator.ofFloat(listImages[i], "scaleY", states.get((i + 1) % listImagesLength).scaleY));
        }
        // All the tweens share this 300-millisecond duration because they belong to one set that
        // is started together.
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring each bead to its own state resets the string, so states stays valid
                // for the next tap. Because all beads share one drawable, the snap back looks as
                // if the string advanced by one.
                for (int i = 0; i < listImages.length; i++) {
                    listImages[i].setScaleX(states.get(i).scaleX);
                    listImages[i].setScaleY(states.get(i).scaleY);
                    listImages[i].setX(states.get(i).X);
                    listImages[i].setY(states.get(i).Y);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objectAnimator.start();

    }

    public void setOnSeb7aCountListener(OnSeb7aCountListener listener) {
        // Only one listener is held: a later call replaces the earlier one, and null turns
        // counting off.
        this.listener = listener;
    }

    public interface OnSeb7aCountListener {
        void onSeb7aCount();
    }
}
