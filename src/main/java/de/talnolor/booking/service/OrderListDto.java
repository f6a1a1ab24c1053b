package de.talnolor.booking.service;

import java.util.ArrayList;
import java.util.List;

/** One page of the user's orders. */
public class OrderListDto {
    public List<OrderResponseDto> orders = new ArrayList<>();
    public Paging paging = new Paging();

    public static class Paging {
        public Boolean isLast;
    }
}
