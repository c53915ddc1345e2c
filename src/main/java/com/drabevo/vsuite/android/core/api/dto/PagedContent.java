package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One page of results, {"content":[...]}. Without a type the items arrive as LinkedHashMaps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagedContent<T> implements Iterable<T> {

    /**
     * Starts empty, so add and iterator work on a new instance; after setContent(null) both throw
     * NullPointerException.
     */
    private List<T> content = new ArrayList<>();

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    /**
     * Appends the item to the content.
     */
    public void add(T item) {
        content.add(item);
    }

    @Override
    public Iterator<T> iterator() {
        return content.iterator();
    }
}
