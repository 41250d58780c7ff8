/*
 * Click listener for MineFragment that routes by kind. Kind 0 opens AboutFragment. Any other kind
 * checks for a saved user and opens UserCenterFragment when one is found, or LoginFragment when
 * not. The user is read as in AgreementClickListener, from "_json" in the private "_user"
 * preferences, parsed with Gson into UserInfo.
 */
package mine;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.meldetro.history.R;
import com.meldetro.history.data.member.UserInfo;
import com.meldetro.history.ui.module.mine.MineFragment;

import com.google.gson.Gson;


public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final MineFragment fragment;

    public ItemClickListener(MineFragment mineFragment, int i) {
        this.kind = i;
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        boolean hasJson = true;
        if (kind != 0) {
            Fragment fragment = this.fragment;
            Context requireContext = fragment.requireContext();
            Object obj = null;
            String string = requireContext.getSharedPreferences("_user", Context.MODE_PRIVATE).getString("_json", "");
            // An empty or missing value skips parsing, so obj stays null and the click leads to
            // login.
            if (string == null || string.length() <= 0) {
                hasJson = false;
            }
            if (hasJson) {
                try {
                    obj = new Gson().fromJson(string, UserInfo.class);
                } catch (Throwable e) {
                    // A parse failure counts as not signed in.
                    obj = null;
                }
                obj = (UserInfo) obj;
            }
            // Unlike AgreementClickListener, a missing or unparseable user is not ignored here but
            // sent to the login screen.
            if (obj == null) {
                NavController nav = FragmentKt.findNavController(fragment);
                nav.navigate(R.id.LoginFragment);
                return;
            }
            NavController nav2 = FragmentKt.findNavController(fragment);
            nav2.navigate(R.id.UserCenterFragment);
            return;
        }
        MineFragment fragment2 = this.fragment;
        // Kind 0 reads no user data and always goes to AboutFragment.
        FragmentKt.findNavController(fragment2).navigate(R.id.AboutFragment);
    }
}
