// Stand-in for the Illinois chunker (not served by Maven Central): labels a token with its
// CoNLL chunk tag (B-NP, I-VP, O, ...), handing on to OpenNLP's POS tagger and chunker over
// the token's whole sentence.
package edu.illinois.cs.cogcomp.lbj.chunk;

import LBJ2.nlp.seg.Token;
import opennlp.tools.chunker.ChunkerME;
import opennlp.tools.chunker.ChunkerModel;
import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSTagFormat;
import opennlp.tools.postag.POSTaggerME;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class Chunker {

	private final POSTaggerME posTagger;
	private final ChunkerME chunker;

	public Chunker() {
		try (InputStream pos = Chunker.class.getResourceAsStream("/en-pos-maxent.bin");
				InputStream chunk = Chunker.class.getResourceAsStream("/en-chunker.bin")) {
			posTagger = new POSTaggerME(new POSModel(pos), POSTagFormat.PENN);
			chunker = new ChunkerME(new ChunkerModel(chunk));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String discreteValue(Object example) {
		Token token = (Token) example;
		if (token.label == null) {
			Token first = token;
			while (first.previous != null)
				first = first.previous;
			List<Token> sentence = new ArrayList<>();
			for (Token t = first; t != null; t = t.next)
				sentence.add(t);
			String[] forms = new String[sentence.size()];
			for (int i = 0; i < forms.length; i++)
				forms[i] = sentence.get(i).form;
			String[] tags = posTagger.tag(forms);
			String[] labels = chunker.chunk(forms, tags);
			for (int i = 0; i < forms.length; i++) {
				sentence.get(i).partOfSpeech = tags[i];
				sentence.get(i).label = labels[i];
			}
		}
		return token.label;
	}
}
