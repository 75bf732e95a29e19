package app.alribex.ui;

import java.util.ArrayList;
import java.util.List;

/** What HttpClient.parse could read from a public post page. */
public final class ParsedPost {
    public String platform = "web";
    public String author;
    public String caption = "";
    public boolean hasVideo;
    public ArrayList<String> photos = new ArrayList<>();
    public List<String> notes = new ArrayList<>();
}
