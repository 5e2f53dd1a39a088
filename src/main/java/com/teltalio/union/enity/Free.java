/*
 * Turns a server JSON reply into a Free object. The object holds three strings, a RateInfo and one
 * bank-card record, all taken from the reply's "Data" object. onParseFree is the entry point: it
 * reads "Data", copies the strings and builds the RateInfo from the nested "RateInfo" value. It
 * then hands the "Channels" object to Bank_Cards.onPrase, which reads only the entry keyed "7".
 * Both Free and the nested Bank_Cards are plain Serializable holders that the parsers fill once
 * and callers then read through getters.
 */
package com.teltalio.union.enity;

import java.io.Serializable;

import org.json.JSONObject;

public class Free implements Serializable {

    /**
     * Copied as text from Data.DepositAbleMoney. Nothing is parsed to a number here, so any
     * arithmetic needs the caller to convert it first.
     */
    private String DepositAbleMoney;
    private String SettleTime;
    /**
     * Read from Data.MinFree. Like the other two strings it becomes "" rather than null when the
     * key is missing, but only on objects built by onParseFree; a Free made with new keeps null.
     */
    private String MinFree;

    /**
     * After onParseFree this is never null, because a RateInfo is constructed even when the
     * "RateInfo" key is absent. What that instance holds then depends on how RateInfo treats a
     * null argument.
     */
    private RateInfo rateInfo;

    /**
     * Null when "Channels" is absent or not an object. When Channels has no "7" entry, this is an
     * instance whose fields are all null.
     */
    private Bank_Cards bank_cards;

    public void setBank_cards(Bank_Cards bank_cards) {
        this.bank_cards = bank_cards;
    }

    public Bank_Cards getBank_cards() {
        return bank_cards;
    }

    /**
     * Returns null for a null argument, or when "Data" is missing or not an object, so callers
     * must null-check the result. Missing string keys become "" because optString defaults to the
     * empty string, so an empty field and an absent one look alike. Example:
     * {"Data":{"MinFree":"10"}} gives MinFree "10", SettleTime "" and DepositAbleMoney "".
     */
    public static Free onParseFree(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        JSONObject data = jsonObject.optJSONObject("Data");
        if (data == null) return null;
        Free free = new Free();
        free.setSettleTime(data.optString("SettleTime"));
        free.setMinFree(data.optString("MinFree"));
        free.setDepositAbleMoney(data.optString("DepositAbleMoney"));
        // optJSONObject yields null when the key is absent or holds a non-object value, and that
        // null goes straight into the RateInfo constructor.
        free.setRateInfo(new RateInfo(data.optJSONObject("RateInfo")));
        // Only the whole Channels object is passed down; onPrase decides which channel entry to
        // read.
        free.setBank_cards(Bank_Cards.onPrase(data.optJSONObject("Channels")));
        return free;
    }

    public String getDepositAbleMoney() {
        return DepositAbleMoney;
    }

    public void setDepositAbleMoney(String DepositAbleMoney) {
        this.DepositAbleMoney = DepositAbleMoney;
    }

    public RateInfo getRateInfo() {
        return rateInfo;
    }

    public void setRateInfo(RateInfo rateInfo) {
        this.rateInfo = rateInfo;
    }

    public String getSettleTime() {
        return SettleTime;
    }

    public void setSettleTime(String SettleTime) {
        this.SettleTime = SettleTime;
    }

    public String getMinFree() {
        return MinFree;
    }

    public void setMinFree(String MinFree) {
        this.MinFree = MinFree;
    }


    /**
     * One channel record with 24 string fields, copied key for key from JSON by onPrase. Field
     * names match the JSON keys exactly, including case (startTime, endTime and accountProtype
     * start lower-case). If a key name differs on either side, that field silently becomes ""
     * instead of raising an error.
     */
    public static class Bank_Cards implements Serializable{

        private String ID;
        private String Status;
        private String Entrytime;
        private String UserID;
        private String ShareScopeUserID;
        private String AccountID;
        private String BankType;
        private String BankName;
        private String BankUser;
        private String BankUserCard;
        private String BankNumber;
        private String GetMoneyLimit;
        private String BankStatus;
        private String IsCashBank;
        private String startTime;
        private String endTime;
        private String accountProtype;
        private String SubBranchName;
        private String Province;
        private String City;
        private String UserMobileNumber;
        private String BankNumerFen;
        private String BankAllName;
        private String TogetherLineNumber;


        /**
         * Prints every field, including the card holder, card number and mobile number values, so
         * any log line built from this string contains them.
         */
        @Override
        public String toString() {
            return "Bank_Cards{" +
                    "ID='" + ID + '\'' +
                    ", Status='" + Status + '\'' +
                    ", Entrytime='" + Entrytime + '\'' +
                    ", UserID='" + UserID + '\'' +
                    ", ShareScopeUserID='" + ShareScopeUserID + '\'' +
                    ", AccountID='" + AccountID + '\'' +
                    ", BankType='" + BankType + '\'' +
                    ", BankName='" + BankName + '\'' +
                    ", BankUser='" + BankUser + '\'' +
                    ", BankUserCard='" + BankUserCard + '\'' +
                    ", BankNumber='" + BankNumber + '\'' +
                    ", GetMoneyLimit='" + GetMoneyLimit + '\'' +
                    ", BankStatus='" + BankStatus + '\'' +
                    ", IsCashBank='" + IsCashBank + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", accountProtype='" + accountProtype + '\'' +
                    ", SubBranchName='" + SubBranchName + '\'' +
                    ", Province='" + Province + '\'' +
                    ", City='" + City + '\'' +
                    ", UserMobileNumber='" + UserMobileNumber + '\'' +
                    ", BankNumerFen='" + BankNumerFen + '\'' +
                    ", BankAllName='" + BankAllName + '\'' +
                    ", TogetherLineNumber='" + TogetherLineNumber + '\'' +
                    '}';
        }

        public void setID(String Id) {
            this.ID = Id;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public void setEntrytime(String Entrytime) {
            this.Entrytime = Entrytime;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public void setShareScopeUserID(String ShareScopeUserID) {
            this.ShareScopeUserID = ShareScopeUserID;
        }

        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }

        public void setBankType(String BankType) {
            this.BankType = BankType;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public void setBankUser(String BankUser) {
            this.BankUser = BankUser;
        }

        public void setBankUserCard(String BankUserCard) {
            this.BankUserCard = BankUserCard;
        }

        public void setBankNumber(String BankNumber) {
            this.BankNumber = BankNumber;
        }

        public void setGetMoneyLimit(String GetMoneyLimit) {
            this.GetMoneyLimit = GetMoneyLimit;
        }

        public void setBankStatus(String BankStatus) {
            this.BankStatus = BankStatus;
        }

        public void setIsCashBank(String IsCashBank) {
            this.IsCashBank = IsCashBank;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setAccountProtype(String accountProtype) {
            this.accountProtype = accountProtype;
        }

        public void setSubBranchName(String SubBranchName) {
            this.SubBranchName = SubBranchName;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setUserMobileNumber(String UserMobileNumber) {
            this.UserMobileNumber = UserMobileNumber;
        }

        public void setBankNumerFen(String BankNumerFen) {
            this.BankNumerFen = BankNumerFen;
        }

        public void setBankAllName(String BankAllName) {
            this.BankAllName = BankAllName;
        }

        public void setTogetherLineNumber(String TogetherLineNumber) {
            this.TogetherLineNumber = TogetherLineNumber;
        }

        public String getID() {
            return ID;
        }

        public String getStatus() {
            return Status;
        }

        public String getEntrytime() {
            return Entrytime;
        }

        public String getUserID() {
            return UserID;
        }

        public String getShareScopeUserID() {
            return ShareScopeUserID;
        }

        public String getAccountID() {
            return AccountID;
        }

        public String getBankType() {
            return BankType;
        }

        public String getBankName() {
            return BankName;
        }

        public String getBankUser() {
            return BankUser;
        }

        public String getBankUserCard() {
            return BankUserCard;
        }

        public String getBankNumber() {
            return BankNumber;
        }

        public String getGetMoneyLimit() {
            return GetMoneyLimit;
        }

        public String getBankStatus() {
            return BankStatus;
        }

        public String getIsCashBank() {
            return IsCashBank;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAccountProtype() {
            return accountProtype;
        }

        public String getSubBranchName() {
            return SubBranchName;
        }

        public String getProvince() {
            return Province;
        }

        public String getCity() {
            return City;
        }

        public String getUserMobileNumber() {
            return UserMobileNumber;
        }

        public String getBankNumerFen() {
            return BankNumerFen;
        }

        public String getBankAllName() {
            return BankAllName;
        }

        public String getTogetherLineNumber() {
            return TogetherLineNumber;
        }

        /**
         * Returns null only when the Channels object itself is null; otherwise it always returns
         * an instance. If there is no object under key "7", every field stays null; if that object
         * exists, each missing key gives "". Other channel keys are ignored, so Channels holding
         * only "3" and "9" yields an all-null record rather than null.
         */
        public   static Bank_Cards onPrase(JSONObject jsonObject){
            if (jsonObject == null) return null;
            JSONObject channelJson = jsonObject.optJSONObject("7");
            Bank_Cards bank_cards = new Bank_Cards();
            // This check decides between null fields and empty-string fields, which matters to any
            // caller that tells null apart from "".
            if (channelJson != null) {
                bank_cards.setID(channelJson.optString("ID"));
                bank_cards.setStatus(channelJson.optString("Status"));
                bank_cards.setEntrytime(channelJson.optString("Entrytime"));
                bank_cards.setUserID(channelJson.optString("UserID"));
                bank_cards.setShareScopeUserID(channelJson.optString("ShareScopeUserID"));
                bank_cards.setAccountID(channelJson.optString("AccountID"));
                bank_cards.setBankType(channelJson.optString("BankType"));
                bank_cards.setBankName(channelJson.optString("BankName"));
                bank_cards.setBankUser(channelJson.optString("BankUser"));
                bank_cards.setBankUserCard(channelJson.optString("BankUserCard"));
                bank_cards.setBankNumber(channelJson.optString("BankNumber"));
                bank_cards.setGetMoneyLimit(channelJson.optString("GetMoneyLimit"));
                bank_cards.setBankStatus(channelJson.optString("BankStatus"));
                bank_cards.setIsCashBank(channelJson.optString("IsCashBank"));
                bank_cards.setStartTime(channelJson.optString("startTime"));
                bank_cards.setEndTime(channelJson.optString("endTime"));
                bank_cards.setAccountProtype(channelJson.optString("accountProtype"));
                bank_cards.setSubBranchName(channelJson.optString("SubBranchName"));
                bank_cards.setProvince(channelJson.optString("Province"));
                bank_cards.setCity(channelJson.optString("City"));
                bank_cards.setUserMobileNumber(channelJson.optString("UserMobileNumber"));
                bank_cards.setBankNumerFen(channelJson.optString("BankNumerFen"));
                bank_cards.setBankAllName(channelJson.optString("BankAllName"));
                bank_cards.setTogetherLineNumber(channelJson.optString("TogetherLineNumber"));
            }
            return bank_cards;
        }
    }
}
