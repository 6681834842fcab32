package b

class ValueRange(val start: Double, val endInclusive: Double)
