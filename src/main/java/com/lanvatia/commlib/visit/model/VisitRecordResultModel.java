/*
 * Maps a paged visit-record reply, meaning a total plus a list of records. Each record carries its
 * own comments and likes. Record getters build labelled display strings from the raw fields.
 * CommentModel.conver turns the comment list into the shared FriendListBean comment type.
 */
package com.lanvatia.commlib.visit.model;

import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

// 访问记录列表返回值实体类
public class VisitRecordResultModel {

    public int total;
    public List<VisitRecordModel> list;


    public static class VisitRecordModel {
        public String id;
        public String headimg;
        public String name;
        public String cadrename;
        public String addtime;
        public long publishTime;
        public String address;
        public String content;
        public List<String> attachid;
        public List<String> attachkey;
        public List<CommentModel> remarkList;
        public List<PriseModel> priseList;
        public String selfLikeId;
        public String regionName;
        //走访方式 1 为到户走访，其他为电话沟通
        public Integer interviewType;

        /**
         * The first attachment id stands for the record's thumbnail. A null or empty list gives
         * "".
         */
        public String getSingleImage() {
            if (attachid != null && !attachid.isEmpty()) {
                return attachid.get(0);
            } else {
                return "";
            }
        }

        /**
         * addtime must be decimal digits, because Long.parseLong throws NumberFormatException on
         * anything else, including null.
         */
        public String getFormalTime() {
            return DateUtils.formatTime(Long.parseLong(addtime));
        }

        public String getHelpTargetStr() {
            return "走访对象：" + name;
        }

        public String getInterViewStr() {
            if (interviewType == null) {
                return "";
            }

            // Any non-null value other than 1, such as 0 or 2, is shown as phone contact.
            if (interviewType == 1) {
                return "走访方式：到户走访";
            } else {
                return "走访方式：电话沟通";
            }
        }

        public String getHelpDateStr() {
            // publishTime is passed on as its decimal string, for example 1500 becomes "1500".
            return "走访时间：" + DateUtils.formatDate(publishTime+"");
        }
    }

    public static class PriseModel {
        public String id;
        public String userid;
        public String usernick;
        public String useravatar;
        public long addtime;
        public int circleid;
    }

    public static class CommentModel {
        public String id;
        public String circleid;
        public String userid;
        public String usernick;
        public String useravatar;
        public long addtime;
        public String content;
        public String mentionid;
        public FriendListBean.CommentListBean.UserBBean userB;

        /**
         * Copies only nick, circle id, user id, content and userB into a new list, in the same
         * order. The id, addtime, avatar and mentionid fields are not carried over.
         */
        public static List<FriendListBean.CommentListBean> conver(List<CommentModel> list) {
            List<FriendListBean.CommentListBean> ls = new ArrayList<>();
            for(CommentModel commentModel : list){
                FriendListBean.CommentListBean c = new FriendListBean.CommentListBean();
                c.userNick = commentModel.usernick;
                c.circleid = commentModel.circleid;
                c.userId = commentModel.userid;
                c.content = commentModel.content;
                c.userB = commentModel.userB;
                ls.add(c);
            }
            return ls;
        }
    }
}
