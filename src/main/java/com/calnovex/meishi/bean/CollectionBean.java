package com.calnovex.meishi.bean;

/**
 * The answer to collecting a recipe, and to saving or editing a work.
 */
public class CollectionBean extends All_bean {
}
