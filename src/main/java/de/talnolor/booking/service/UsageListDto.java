package de.talnolor.booking.service;

import java.util.ArrayList;
import java.util.List;

/** Usages of several bookings. */
public class UsageListDto {
    public List<UsageDto> usages = new ArrayList<>();
}
