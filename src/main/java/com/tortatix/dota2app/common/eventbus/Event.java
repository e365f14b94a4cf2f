/*
 * Pairs an EventType with an optional payload of type T. The one-argument constructor leaves data
 * null, and both fields can be replaced through setters.
 */
package com.tortatix.dota2app.common.eventbus;

public class Event<T> {

    private EventType type;
    private T data;


    public Event(EventType type) {
        this.type = type;
    }

    public Event(EventType type, T data){
        this.type = type;
        this.data = data;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
