/*
 * Carries the mobile, user id and group code of an invite between screens as a Parcelable, and
 * treats two invites as equal when their user ids match.
 */
package com.lanvatia.nflib.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RequiresApi;

import com.lanvatia.nflib.utils.StringUtils;

/**
 * 类描述：识别二维码是邀请分组时传递的实体类
 */

public class InviteBean implements Parcelable{
    public String mobile;
    public String userid;
    public String groupcode;
    public InviteBean(){

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Only userid is compared; an invite with a null or empty userid equals nothing but
        // itself.
        if(o instanceof InviteBean){
            if(StringUtils.isEmpty(userid)){   // 防止空指针
                return false;
            }
            InviteBean inviteBean = (InviteBean)o;
            return userid.equals(inviteBean.userid);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mobile, userid, groupcode must match the read order in the Parcel
        // constructor, or the fields arrive swapped.
        dest.writeString(mobile);
        dest.writeString(userid);
        dest.writeString(groupcode);
    }

    protected InviteBean (Parcel in) {
        mobile = in.readString();
        userid =  in.readString();
        groupcode =  in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<InviteBean> CREATOR = new Creator<InviteBean>() {
        @Override
        public InviteBean createFromParcel(Parcel in) {
            return new InviteBean(in);
        }

        @Override
        public InviteBean[] newArray(int size) {
            return new InviteBean[size];
        }
    };

}
