package de.talnolor.booking.service

/** An operation on a scooter booking (PAUSE_USAGE, RESUME_USAGE, END_USAGE, ...), with where it happens. */
class TierOperationDto(val name: String, val parameters: TierOperationParameters? = null)

class TierOperationParameters(val lat: Double?, val lng: Double?)
