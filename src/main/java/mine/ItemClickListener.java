package mine;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.meldetro.history.R;
import com.meldetro.history.data.member.UserInfo;
import com.meldetro.history.ui.module.mine.MineFragment;

import e5.h_2;

import app.bitstream.a0_2;

import l7.l_2;

import t6.k_2;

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
        // Kind 0 opens AboutFragment. Any other value routes by whether a saved user can be
        // parsed.
        if (kind != 0) {
            Fragment fragment = this.fragment;
            l_2<Object>[] kPropertyArr = MineFragment.$$delegatedProperties;
            f7.l_2.f(fragment, "this$0");
            Context requireContext = fragment.requireContext();
            f7.l_2.e(requireContext, "requireContext()");
            Object obj = null;
            // A missing key yields "", so an absent or empty value skips parsing and leads to
            // login.
            String string = requireContext.getSharedPreferences("_user", 0).getString("_json", "");
            if (string == null || string.length() <= 0) {
                hasJson = false;
            }
            if (hasJson) {
                try {
                    obj = new h_2().b(string, UserInfo.class);
                } catch (Throwable e) {
                    // A parse failure must come back as k_2.a_2. Any other non-UserInfo value
                    // would make the cast below throw.
                    obj = a0_2.r(e);
                }
                // Failed parses count as not signed in.
                if (obj instanceof k_2.a_2) {
                    obj = null;
                }
                obj = (UserInfo) obj;
            }
            // A null parse result also sends the user to LoginFragment.
            if (obj == null) {
                NavController nav = FragmentKt.findNavController(fragment);
                f7.l_2.f(nav, "nav");
                nav.navigate(R.id.LoginFragment);
                return;
            }
            NavController nav2 = FragmentKt.findNavController(fragment);
            f7.l_2.f(nav2, "nav");
            nav2.navigate(R.id.UserCenterFragment);
            return;
        }
        MineFragment fragment2 = this.fragment;
        l_2<Object>[] kPropertyArr2 = MineFragment.$$delegatedProperties;
        f7.l_2.f(fragment2, "this$0");
        FragmentKt.findNavController(fragment2).navigate(R.id.AboutFragment);
    }
}
