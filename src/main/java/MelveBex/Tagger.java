/*
 * Extracts software names and version numbers from the plain-text file "text" and prints them.
 * main first joins the file's lines into passage, then runs the Illinois chunker to fill the
 * static NPsets with noun-phrase texts and VPindexes with verb-phrase offsets into passage, so
 * readPassage must run before chunk. software then tags each line with the Stanford
 * maximum-entropy tagger and cuts the tagged line into word trigrams. It matches proper-noun tag
 * patterns against a CSV gazetteer, with a regex fallback, and takes every number token as a
 * version. Findings are merged by text and handed to printResults, which reads the static chunk
 * state.
 */
package MelveBex;

import LBJ2.nlp.SentenceSplitter;
import LBJ2.nlp.WordSplitter;
import LBJ2.nlp.seg.PlainToTokenParser;
import LBJ2.nlp.seg.Token;

import edu.illinois.cs.cogcomp.lbj.chunk.Chunker;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tagger {

	/**
	 * Trigrams of the line currently being processed; software clears it before each line, so
	 * lines never mix.
	 */
	ArrayList<ArrayList<NGramToken>> TotalNGrams = new ArrayList<>();
	ArrayList<Integer> scores = new ArrayList<Integer>();
	/**
	 * Relative to the working directory; each line is expected as type,value with at least two
	 * comma-separated fields.
	 */
	final String gazettePath = "sw_os_db.csv";
	ArrayList<GazetteObject> gazetteer = new ArrayList<>();

	/**
	 * Static chunk state shared by chunk and printResults: each NPsets entry starts with a space,
	 * and VPindexes keeps sorted, unique offsets into passage.
	 */
	static ArrayList<String> NPsets = new ArrayList<String>();
	static TreeSet<Integer> VPindexes = new TreeSet<Integer>();
	static String passage = "";

	/**
	 * Splits on single spaces and returns every run of n consecutive words, e.g. "a b c d" with n
	 * = 3 gives "a b c" and "b c d"; fewer than n words gives an empty list.
	 */
	public static List<String> ngrams(int n, String text) {
		List<String> ngrams = new ArrayList<String>();

		String[] words = text.split(" ");
		for (int i = 0; i < words.length - n + 1; i++)
			ngrams.add(concat(words, i, i + n));

		return ngrams;
	}

	/**
	 * Joins words[start] up to but excluding words[end] with single spaces, with no leading or
	 * trailing space.
	 */
	public static String concat(String[] words, int start, int end) {
		StringBuilder sb = new StringBuilder();
		for (int i = start; i < end; i++)
			sb.append((i > start ? " " : "") + words[i]);
		return sb.toString();
	}

	/**
	 * Reads gazettePath line by line into gazetteer, appending to what is already there; an
	 * IOException stops reading silently and keeps the rows read so far.
	 */
	public void createGazette() {
		String input = "";

		try {

			if (!gazettePath.isEmpty()) {
				FileInputStream fis = new FileInputStream(gazettePath);
				DataInputStream dis = new DataInputStream(fis);
				BufferedReader br = new BufferedReader(new InputStreamReader(dis));

				while ((input = br.readLine()) != null) {
					// A row without a comma has no tokens[1], so the next line throws
					// ArrayIndexOutOfBoundsException, which the IOException handler does not
					// catch.
					String[] tokens = input.split(",");
					GazetteObject go = new GazetteObject(tokens[0], tokens[1]);
					gazetteer.add(go);
				}
				br.close();
			}
		} catch (IOException e) {

		}
	}

	/**
	 * Linear scan in file order returning the first entry whose value contains text as a
	 * case-sensitive substring, e.g. text "Bar" matches a value "Foo Bar"; null when nothing
	 * matches.
	 */
	public GazetteObject isEntryInGazette(String text) {
		for (int i = 0; i < gazetteer.size(); i++) {
			GazetteObject go = gazetteer.get(i);
			if (go.value.contains(text))
				return go;
		}

		return null;
	}

	/**
	 * Groups chunker tokens into text spans between noun-phrase starts: words accumulate in
	 * fullSet, and each token whose label marks a chunk beginning flushes or records what came
	 * before.
	 */
	public static void chunk(String filename) {
		Chunker chunker = new Chunker();
		PlainToTokenParser parser =
				 new PlainToTokenParser(
				     new WordSplitter(
				         new SentenceSplitter(filename)));
		
		
		Token w = (Token) parser.next();
		String fullSet = "";
		while ( w != null )
		{
			String tag = chunker.discreteValue( w );
			String set = w.toString();
			String[] setSplit = set.split(" ");
			// Takes the third space-separated field of the token's string form and drops its last
			// character to get the word.
			String word = setSplit[2].substring(0, setSplit[2].length() - 1);
			// Only chunk-beginning labels act, and only once fullSet holds words, so the first
			// token never flushes an empty span.
			if (tag.contains("B") && fullSet.isEmpty() == false){
				if (tag.contains("NP")){
					if (NPsets.size() == 0){
						NPsets.add(fullSet);
						fullSet = "";
					}
					else{
						// trim is needed because every stored span starts with a space, which
						// split would count as an extra empty element.
						int lastNPSize = NPsets.get(NPsets.size() - 1).trim().split(" ").length;
						if (lastNPSize != 1){
							NPsets.add(fullSet);
							fullSet = "";
						}
						else{
							// A one-word span is extended instead of followed: a last entry " Foo"
							// and fullSet " Bar Baz" become " Foo Bar Baz".
							String lastNP = NPsets.get(NPsets.size() - 1);
							lastNP = lastNP + fullSet;
							NPsets.set(NPsets.size() - 1, lastNP);
							fullSet = "";
						}
					}
				}
				else if (tag.contains("VP")){
					// Records the first occurrence of the word anywhere in passage, not this
					// token's own position; indexOf gives -1 if the word is absent, and fullSet
					// keeps accumulating across the verb phrase.
					VPindexes.add(passage.indexOf(word));
				}
			}
			// The leading space added here is why every stored span begins with a space.
			fullSet = fullSet + " " + word;
			
			
			w = (Token) parser.next();
		}
		
		// Flushes the last span, which no following chunk start would otherwise store.
		NPsets.add(fullSet);

	}
	
	/**
	 * Lines are appended with no separator, so a word ending one line and a word starting the next
	 * fuse together, and all offsets in VPindexes refer to this joined text.
	 */
	private static void readPassage(String input_filename) throws IOException{
		  BufferedReader br = new BufferedReader(new FileReader(input_filename));
		  String line;

		  while ((line = br.readLine()) != null){
			  passage += line;
		  }
		  br.close();
	}

	/**
	 * Prints the software and version texts, each group in map order joined with " and ". For each
	 * finding it also scans the noun-phrase spans containing its text, tracking the earliest span
	 * start and a span end bounded by the next verb phrase.
	 */
	public void printResults(Map<String, ResultObject> list) throws IOException {

		String softwares = "";
		String versions = "";
		
		// startInd tracks the earliest matching span offset, nextVPInd the first verb-phrase
		// offset after it, and endInd the furthest span end seen.
		int endInd = 0; int startInd = Integer.MAX_VALUE; int nextVPInd = -1;
		// The map built in software is a LinkedHashMap, so keys iterate in first-insertion order,
		// which fixes the order of the printed names.
		Set<String> keys = list.keySet();
		for (String name : keys) {
			ResultObject ro = list.get(name);
			// Uses contains, so any type label including Version takes this branch; all other
			// types count as software.
			if (ro.type.contains("Version")){
				for (String checkNP : NPsets){
					if (checkNP.contains(ro.value)){
						// A span not found verbatim in passage gives -1, which is still smaller
						// and becomes startInd.
						int tempStartInd = passage.indexOf(checkNP);
						if (tempStartInd < startInd){
							startInd = tempStartInd;
							// higher returns null when no verb phrase follows, so the passage
							// length serves as the bound.
							nextVPInd = Objects.requireNonNullElse(VPindexes.higher(startInd), passage.length());
						}
						String[] npWords = checkNP.split(" ");
						// Uses the first occurrence of the span's last word: a last word "Baz"
						// first found at offset 10 gives npEnd 13.
						int npEnd = passage.indexOf(npWords[npWords.length - 1]) + npWords[npWords.length - 1].length();
						// For a version, a span ending past the next verb phrase caps endInd at
						// that verb-phrase offset and stops scanning spans.
						if (npEnd > nextVPInd){
							endInd = nextVPInd;
							break;
						}
						else if (npEnd > endInd){
							endInd = npEnd;
						}
					}
					
				}
				
				if (versions.isEmpty())
					versions += ro.value;
				else
					versions += " and " + ro.value;
			}
			else{
				for (String checkNP : NPsets){
					if (checkNP.contains(ro.value)){
						int tempStartInd = passage.indexOf(checkNP);
						if (tempStartInd < startInd){
							startInd = tempStartInd;
							nextVPInd = Objects.requireNonNullElse(VPindexes.higher(startInd), passage.length());
						}
						String[] npWords = checkNP.split(" ");
						int npEnd = passage.indexOf(npWords[npWords.length - 1]) + npWords[npWords.length - 1].length();
						// For software, such a span sets endInd to its own end before scanning
						// stops.
						if (npEnd > nextVPInd){
							endInd = npEnd;
							break;
						}
						else if (npEnd > endInd){
							endInd = npEnd;
						}
					}
				}
				
				if (softwares.isEmpty())
					softwares += ro.value;
				else
					softwares += " and " + ro.value;
			}
			
			
		}
		System.out.println("\n");
		System.out.println("\nSoftwares: " +  softwares);
		System.out.println("\nversions: " +  versions);


	}

	/**
	 * Returns one entry per line of the file; an empty name or an IOException yields the lines
	 * read so far, possibly none.
	 */
	public ArrayList<String> readVulnerabilityDescription(String filename) {

		ArrayList<String> desc = new ArrayList<>();
		String input = "";

		try {

			if (!filename.isEmpty()) {
				FileInputStream fis = new FileInputStream(filename);
				DataInputStream dis = new DataInputStream(fis);
				BufferedReader br = new BufferedReader(new InputStreamReader(dis));

				while ((input = br.readLine()) != null) {
					desc.add(input);
				}
				br.close();

			}

		} catch (IOException e) {

		}

		return desc;
	}

	public static void main(String[] args) throws IOException, ClassNotFoundException {

		// passage must be filled before chunk, which searches it for verb-phrase words.
		readPassage("text");
		chunk("text");
		software();

	}

	public static void software() throws IOException, ClassNotFoundException {

		/*
		 * Extracts softwares and respective versions using N-Gram (3-Gram)
		 */

		String infile = "text";
		// A fresh instance, so gazetteer and TotalNGrams start empty regardless of earlier calls.
		Tagger tag = new Tagger();
		boolean success = false;
		ArrayList<ResultObject> results = new ArrayList<>();
		ArrayList<String> desc = tag.readVulnerabilityDescription(infile);
		// Loads the Stanford part-of-speech model from that file in the working directory, once,
		// before the line loop.
		MaxentTagger tagger = new MaxentTagger("bidirectional-distsim-wsj-0-18.tagger");

		for (int descIndex = 0; descIndex < desc.size(); descIndex++) {
			String sample = desc.get(descIndex);
			tag.TotalNGrams.clear();
			success = false;
			// tagString returns the line as space-separated word_TAG tokens with Penn Treebank
			// tags such as NNP, IN and CD.
			String tagged = tagger.tagString(sample);
			// Each call re-reads the CSV and appends its rows, so entries repeat once per
			// processed line; lookups return the first match, so the results are unchanged.
			tag.createGazette();

			// The loop runs only for n = 3, so every list has exactly three tokens, which the
			// get(0) to get(2) calls below depend on.
			for (int n = 3; n <= 3; n++) {
				for (String ngram : ngrams(n, tagged)) {
					String[] tokens = ngram.split(" ");
					ArrayList<NGramToken> NGramTokenList = new ArrayList<>();
					for (int i = 0; i < tokens.length; i++) {
						// The word is the text before the first underscore and the tag the text
						// after it; a token with no underscore would make tok[1] throw.
						String[] tok = tokens[i].split("_");
						NGramToken ntok = new NGramToken(tok[0], tok[1]);
						NGramTokenList.add(ntok);
					}
					tag.TotalNGrams.add(NGramTokenList);
				}
			}

			/*
			 * Check if software is in Gazette
			 */

			for (int i = 0; i < tag.TotalNGrams.size(); i++) {
				// Several rules below can fire on the same trigram, each adding its own result,
				// and overlapping trigrams can add the same text again.
				ArrayList<NGramToken> ngramTok = tag.TotalNGrams.get(i);
				String search = ngramTok.get(0).value + " " + ngramTok.get(1).value + " " + ngramTok.get(2).value;

				// Three proper nouns in a row are looked up as one phrase.
				if (ngramTok.get(0).posTag.equalsIgnoreCase("NNP") && ngramTok.get(1).posTag.equalsIgnoreCase("NNP")
						&& ngramTok.get(2).posTag.equalsIgnoreCase("NNP")) {
					// Strips punctuation and digits before lookup, e.g. "Server 2.0," becomes
					// "Server " with the trailing space kept.
					String cleaned = search.replaceAll("\\p{Punct}|\\d", "");
					GazetteObject go = tag.isEntryInGazette(cleaned);

					if (go != null) {
						ResultObject ro = new ResultObject(go.type, cleaned);
						results.add(ro);
						success = true;
					}
				}

				// Microsoft Windows

				if (ngramTok.get(0).posTag.equalsIgnoreCase("NNP") && ngramTok.get(1).posTag.equalsIgnoreCase("NNP")
						&& !ngramTok.get(2).posTag.equalsIgnoreCase("NNP")) {
					// Two proper nouns followed by a non-proper-noun are looked up as a pair.
					String search2 = ngramTok.get(0).value + " " + ngramTok.get(1).value;
					String cleaned = search2.replaceAll("\\p{Punct}|\\d", "");
					GazetteObject go = tag.isEntryInGazette(cleaned);

					if (go != null) {
						ResultObject ro = new ResultObject(go.type, cleaned);
						results.add(ro);
						success = true;
					}
				}

				if (ngramTok.get(0).posTag.equalsIgnoreCase("NNP")) {
					if (ngramTok.get(1).posTag.equalsIgnoreCase("IN")) {
						// A proper noun followed by a preposition is looked up alone.
						String search2 = ngramTok.get(0).value;
						String cleaned = search2.replaceAll("\\p{Punct}|\\d", "");
						GazetteObject go = tag.isEntryInGazette(cleaned);

						if (go != null) {
							ResultObject ro = new ResultObject(go.type, cleaned);
							results.add(ro);
							success = true;
						}
					}
				}
				else if (ngramTok.get(1).posTag.equalsIgnoreCase("NNP")) {
					if (ngramTok.get(0).posTag.equalsIgnoreCase("IN") && ngramTok.get(2).posTag.equalsIgnoreCase("IN")) {
						// Reached only when the first token is not a proper noun: a proper noun
						// between two prepositions is looked up alone.
						String search2 = ngramTok.get(1).value;
						String cleaned = search2.replaceAll("\\p{Punct}|\\d", "");
						GazetteObject go = tag.isEntryInGazette(cleaned);

						if (go != null) {
							ResultObject ro = new ResultObject(go.type, cleaned);
							results.add(ro);
							success = true;
						}
					}
				}
				// A proper noun between a preposition and a number is looked up alone.
				if (ngramTok.get(1).posTag.equalsIgnoreCase("NNP")) {
					if (ngramTok.get(0).posTag.equalsIgnoreCase("IN") && ngramTok.get(2).posTag.equalsIgnoreCase("CD")) {
						String search2 = ngramTok.get(1).value;
						String cleaned = search2.replaceAll("\\p{Punct}|\\d", "");
						GazetteObject go = tag.isEntryInGazette(cleaned);

						if (go != null) {
							ResultObject ro = new ResultObject(go.type, cleaned);
							results.add(ro);
							success = true;
						}
					}
				}
				// Oracle Fusion 11.1.2.1
				else if (ngramTok.get(0).posTag.equalsIgnoreCase("NNP")) {
					if (ngramTok.get(1).posTag.equalsIgnoreCase("CD")) {
						// This else branch runs only when the middle token is not a proper noun,
						// so a leading proper noun followed by a number is checked just then.
						String search2 = ngramTok.get(0).value;
						String cleaned = search2.replaceAll("\\p{Punct}|\\d", "");
						GazetteObject go = tag.isEntryInGazette(cleaned);

						if (go != null) {
							ResultObject ro = new ResultObject(go.type, cleaned);
							results.add(ro);
							success = true;
						}
					}
				}
				// Adobe Flash 12.0
				if (ngramTok.get(1).posTag.equalsIgnoreCase("NNP")) {
					if (ngramTok.get(2).posTag.equalsIgnoreCase("CD")) {
						// A middle proper noun followed by a number is looked up alone, adding the
						// same text again when the earlier preposition-noun-number rule also
						// applied.
						String search2 = ngramTok.get(1).value;
						String cleaned = search2.replaceAll("\\p{Punct}|\\d", "");
						GazetteObject go = tag.isEntryInGazette(cleaned);

						if (go != null) {
							ResultObject ro = new ResultObject(go.type, cleaned);
							results.add(ro);
							success = true;
						}
					}
				}
			}

			List<String> list = new ArrayList<>();
			/*
			 * use regex to accurately extract software expressed in n-gram of 3
			 */

			if (!success) {
				// Fallback run only when no gazette lookup on this line succeeded; only the first
				// regex hit of the line is kept.
				for (int i = 0; i < tag.TotalNGrams.size(); i++) {

					ArrayList<NGramToken> ngramTok = tag.TotalNGrams.get(i);
					String search = ngramTok.get(0).value + " " + ngramTok.get(1).value + " " + ngramTok.get(2).value;

					if (ngramTok.get(0).posTag.equalsIgnoreCase("NNP") && ngramTok.get(1).posTag.equalsIgnoreCase("NNP")
							&& ngramTok.get(2).posTag.equalsIgnoreCase("NNP")) {
						// Matches a capitalised run of letters and spaces with optional trailing
						// numbers, else any run of non-space characters other than periods; e.g.
						// "Foo Bar Baz" matches whole.
						Pattern p = Pattern.compile("(\\p{Lu}[\\p{L} ]+)(\\d+[\\.]?\\d+)*|[\\S&&[^.]]+");
						Matcher m = p.matcher(search);

						if (m.find()) {
							list.add(m.group());
						}
					}

					if (ngramTok.get(0).posTag.equalsIgnoreCase("NNP")) {
						if (ngramTok.get(1).posTag.equalsIgnoreCase("CD")) {
							Pattern p = Pattern.compile("(\\p{Lu}[\\p{L} ]+)(\\d+[\\.]?\\d+)*|[\\S&&[^.]]+");
							Matcher m = p.matcher(ngramTok.get(0).value);

							if (m.find()) {
								list.add(m.group());
							}
						}
					} else if (ngramTok.get(1).posTag.equalsIgnoreCase("NNP")) {
						if (ngramTok.get(2).posTag.equalsIgnoreCase("CD")) {
							Pattern p = Pattern.compile("(\\p{Lu}[\\p{L} ]+)(\\d+[\\.]?\\d+)*|[\\S&&[^.]]+");
							Matcher m = p.matcher(ngramTok.get(1).value);

							if (m.find()) {
								list.add(m.group());
							}
						}
					}
				}

				// Only list.get(0), from the earliest trigram that produced a hit, becomes a
				// Software result.
				if (list.size() > 0) {
					ResultObject ro = new ResultObject("Software", list.get(0));
					results.add(ro);
				}

			}

			// The version pass runs on every line, whether or not software was found.
			for (int i = 0; i < tag.TotalNGrams.size(); i++) {
				ArrayList<NGramToken> ngramTok = tag.TotalNGrams.get(i);
				String search = ngramTok.get(0).value + " " + ngramTok.get(1).value + " " + ngramTok.get(2).value;

				// Eliminate ngram grams consisting of right round bracket(RRB) or
				// left round bracket (LRB)
				if (search.contains("RRB") || search.contains("LRB"))
					continue;
				else {
					search.replaceAll("\\p{Punct}", "");
					// loop through grams of NGramTokens and filter them with their POS
					for (int j = 0; j < ngramTok.size(); j++) {
						// List versions by extracting numbers
						if (ngramTok.get(j).posTag.equalsIgnoreCase("CD")) {
							// Each CD token becomes a Version; a number inside several overlapping
							// trigrams is added several times, and the map below collapses these.
							ResultObject ro = new ResultObject("Version", ngramTok.get(j).value);
							results.add(ro);
						}
					}
				}
			}

		}

		// Keyed by the matched text: a later result with the same text replaces the type but keeps
		// the first position, e.g. Software "Foo" then Version "Foo" leaves one Version entry.
		Map<String, ResultObject> map = new LinkedHashMap<String, ResultObject>();
		for (int i = 0; i < results.size(); i++) {
			ResultObject ro = results.get(i);
			map.put(ro.value, ro);
		}

		// Printing happens after all lines, so findings from the whole file are reported together.
		tag.printResults(map);
	}

}
