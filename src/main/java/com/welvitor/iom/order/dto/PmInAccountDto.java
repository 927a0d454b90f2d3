/*
 * Groups account and payment details for one record: billing and bank account data, rent-related
 * settings, several amounts and limits, date strings, and payment type and method codes with their
 * display names. It is a plain holder of 28 properties, each with one getter and one setter and no
 * checks. Unlike the order DTOs it defines no equals, hashCode or toString. Equality is therefore
 * object identity, and the printed form is Object's class name and hash.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class PmInAccountDto implements Serializable{
    private Long id;
    /**
     * Account identifiers are strings, so values stay exactly as set, leading zeros included.
     */
    private String billAccount;
    private String bankAccount;
    private String accountName;
    private String bankName;
    /**
     * rentTypeMonth is a String, while rentAccountMonth and rentHalfMonth beside it are Long;
     * callers must pass text or numbers to match.
     */
    private String rentTypeMonth;
    private Long rentAccountMonth;
    private Long rentHalfMonth;
    private String rentLevel;
    /**
     * Numeric fields such as feeInit, amountVc, amountLeft, amountSend, amountRate, limitDay and
     * limitMonth are Long wrappers. An absent value is null rather than 0, so code that unboxes
     * them must check for null first.
     */
    private Long feeInit;
    private Long amountVc;
    /**
     * Every date in this class is held as a string (dateQueryVc, dateDispose, dateAttch,
     * dateLast). No format is enforced, and comparing or sorting them compares text rather than
     * time.
     */
    private String dateQueryVc;
    private Long amountLeft;
    private Long amountSend;
    private Long amountRate;
    private Long limitDay;
    private String dateDispose;
    private String rentNote;
    private Long limitMonth;
    private String dateAttch;
    private String dateLast;
    private String payType;
    private String payMethod;
    private String payPhone;
    /**
     * amountOwn and dayOwn are strings, unlike the Long amounts above; any conversion is left to
     * whoever reads them.
     */
    private String amountOwn;
    private String dayOwn;
    /**
     * Display names for payType and payMethod; they are set independently of the codes, so the two
     * can disagree.
     */
    private String payTypeName;
    private String payMethodName;



    public Long getId(){
        return this.id;
    }

    public String getBillAccount(){
        return this.billAccount;
    }

    public String getBankAccount(){
        return this.bankAccount;
    }

    public String getAccountName(){
        return this.accountName;
    }

    public String getBankName(){
        return this.bankName;
    }

    public String getRentTypeMonth(){
        return this.rentTypeMonth;
    }

    public Long getRentAccountMonth(){
        return this.rentAccountMonth;
    }

    public Long getRentHalfMonth(){
        return this.rentHalfMonth;
    }

    public String getRentLevel(){
        return this.rentLevel;
    }

    public Long getFeeInit(){
        return this.feeInit;
    }

    public Long getAmountVc(){
        return this.amountVc;
    }

    public String getDateQueryVc(){
        return this.dateQueryVc;
    }

    public Long getAmountLeft(){
        return this.amountLeft;
    }

    public Long getAmountSend(){
        return this.amountSend;
    }

    public Long getAmountRate(){
        return this.amountRate;
    }

    public Long getLimitDay(){
        return this.limitDay;
    }

    public String getDateDispose(){
        return this.dateDispose;
    }

    public String getRentNote(){
        return this.rentNote;
    }

    public Long getLimitMonth(){
        return this.limitMonth;
    }

    public String getDateAttch(){
        return this.dateAttch;
    }

    public String getDateLast(){
        return this.dateLast;
    }

    public String getPayType(){
        return this.payType;
    }

    public String getPayMethod(){
        return this.payMethod;
    }

    public String getPayPhone(){
        return this.payPhone;
    }

    public String getAmountOwn(){
        return this.amountOwn;
    }

    public String getDayOwn(){
        return this.dayOwn;
    }

    public void setId(Long id){
        this.id = id;
    }
    public void setBillAccount(String billAccount){
        this.billAccount = billAccount;
    }
    public void setBankAccount(String bankAccount){
        this.bankAccount = bankAccount;
    }
    public void setAccountName(String accountName){
        this.accountName = accountName;
    }
    public void setBankName(String bankName){
        this.bankName = bankName;
    }
    public void setRentTypeMonth(String rentTypeMonth){
        this.rentTypeMonth = rentTypeMonth;
    }
    public void setRentAccountMonth(Long rentAccountMonth){
        this.rentAccountMonth = rentAccountMonth;
    }
    public void setRentHalfMonth(Long rentHalfMonth){
        this.rentHalfMonth = rentHalfMonth;
    }
    public void setRentLevel(String rentLevel){
        this.rentLevel = rentLevel;
    }
    public void setFeeInit(Long feeInit){
        this.feeInit = feeInit;
    }
    public void setAmountVc(Long amountVc){
        this.amountVc = amountVc;
    }
    public void setDateQueryVc(String dateQueryVc){
        this.dateQueryVc = dateQueryVc;
    }
    public void setAmountLeft(Long amountLeft){
        this.amountLeft = amountLeft;
    }
    public void setAmountSend(Long amountSend){
        this.amountSend = amountSend;
    }
    public void setAmountRate(Long amountRate){
        this.amountRate = amountRate;
    }
    public void setLimitDay(Long limitDay){
        this.limitDay = limitDay;
    }
    public void setDateDispose(String dateDispose){
        this.dateDispose = dateDispose;
    }
    public void setRentNote(String rentNote){
        this.rentNote = rentNote;
    }
    public void setLimitMonth(Long limitMonth){
        this.limitMonth = limitMonth;
    }
    public void setDateAttch(String dateAttch){
        this.dateAttch = dateAttch;
    }
    public void setDateLast(String dateLast){
        this.dateLast = dateLast;
    }
    public void setPayType(String payType){
        this.payType = payType;
    }
    public void setPayMethod(String payMethod){
        this.payMethod = payMethod;
    }
    public void setPayPhone(String payPhone){
        this.payPhone = payPhone;
    }
    public void setAmountOwn(String amountOwn){
        this.amountOwn = amountOwn;
    }
    public void setDayOwn(String dayOwn){
        this.dayOwn = dayOwn;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }
}
