/*
 * Onboarding page where the user picks an avatar image. The constructor builds one catalog and
 * shares it between an avatar store and a view model, then gives that view model to a photo
 * controller. createView inflates the layout, wires a tap on the picture container to a bottom
 * sheet menu whose listener belongs to that controller, and binds the image to the view model's
 * drawable. The same view model serves as the page state, and proceed saves the avatar before
 * running the continuation.
 */
package app.ui.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import de.talnolor.android.R;
import de.talnolor.app.menu.TalnolorBottomSheetMenu;

import app.base.HostContext;
import app.calrotro.avatar.AvatarCatalog;
import app.calrotro.avatar.AvatarPhotoController;
import app.calrotro.avatar.AvatarStore;
import app.calrotro.avatar.CalroTroAvatarViewModel;
import app.core.screen.BaseScreen;

public class AvatarPage extends OnboardingPage {

    public BaseScreen host;

    public ImageView imageView;

    public FrameLayout pictureContainer;

    public AvatarPhotoController menu;

    public CalroTroAvatarViewModel presenter;

    public AvatarPage(HostContext hostContext, BaseScreen host) {
        super(hostContext.getContext());
        this.host = host;
        AvatarCatalog catalog = new AvatarCatalog(context);
        presenter = new CalroTroAvatarViewModel(new AvatarStore(catalog), catalog);
        menu = new AvatarPhotoController(hostContext, presenter);
    }

    @Override
    public View createView(ViewGroup parent) {
        // Unlike DonePage, every call inflates a new view and overwrites the view fields.
        View view = LayoutInflater.from(context).inflate(R.layout.haf_view_calrotro_onboarding_avatar, parent, false);
        pictureContainer = view.findViewById(de.talnolor.common.R.id.avatar_picture_container);
        imageView = view.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);

        // A layout without the container gets no click listener, so the pick menu cannot be opened
        // from it.
        if (pictureContainer != null) {
            pictureContainer.setOnClickListener(new AvatarPickClickListener());
        }

        AppUiKt.bindDrawable(imageView, host, presenter.drawable);

        return view;
    }

    @Override
    public OnboardingPageState getPageState() {
        return presenter;
    }

    @Override
    public void proceed(Runnable onProceed) {
        // saveAvatar is called before the continuation selects the next page.
        presenter.saveAvatar();
        onProceed.run();
    }

    /**
     * Reads the host's parent fragment manager at click time rather than at page construction.
     */
    private class AvatarPickClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AvatarPhotoController controller = menu;
            FragmentManager parentFragmentManager = host.getParentFragmentManager();
            // The menu listener is an inner class of the controller, so it is created through that
            // controller instance; the tag identifies the sheet in the fragment manager.
            new TalnolorBottomSheetMenu(R.menu.haf_calrotro_edit_avatar_image_menu, controller.new AvatarPhotoMenuListener())
                    .show(parentFragmentManager, "editAvatarIconMenu");
        }
    }
}
