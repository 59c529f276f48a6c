/*
 * Mutable record of one XML node: a start and end position, its text, and closed and empty flags.
 * It also holds a parent link, which lets nodes form a tree toward the root.
 */
package com.lanvatia.cube.xml;

public class XmlNode {
    private int start;
    private int end;
    private String text;
    private boolean closed;
    private boolean empty;
    private XmlNode parent;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setParent(XmlNode parent) {
        this.parent = parent;
    }

    public XmlNode getParent() {
        return parent;
    }

    /**
     * Only start, end, text and closed are set here. empty stays false and parent stays null until
     * their setters are called.
     */
    public XmlNode(int start, int end, String text, boolean closed) {
        setStart(start);
        setEnd(end);
        setText(text);
        setClosed(closed);
    }

    /**
     * Example: text "item", start 4, end 10, closed true and empty false produce "item[4,10] true
     * false".
     */
    @Override
    public String toString() {
        return text + "[" + start + "," + end + "] " + closed + " " + empty;
    }

}
