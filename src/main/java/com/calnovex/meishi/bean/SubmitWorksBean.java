package com.calnovex.meishi.bean;

/**
 * The answer to deleting a work.
 */
public class SubmitWorksBean extends All_bean {
}
