package de.talnolor.data;

public class ExternalLink {
}
