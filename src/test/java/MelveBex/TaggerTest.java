package MelveBex;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaggerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void resetStatics() {
		Tagger.NPsets.clear();
		Tagger.VPindexes.clear();
		Tagger.passage = "";
	}

	@Test
	public void chunkingCollectsNounPhrasesAndVerbOffsets() throws IOException {
		String description = "Buffer overflow in Adobe Flash Player allows remote attackers to execute code.";
		File file = folder.newFile("description");
		Files.write(file.toPath(), description.getBytes());
		Tagger.passage = description;

		Tagger.tagger_NY(file.getPath());

		assertTrue(Tagger.NPsets.toString(),
				Tagger.NPsets.stream().anyMatch(np -> np.contains("Adobe Flash Player")));
		assertTrue(Tagger.VPindexes.toString(), Tagger.VPindexes.contains(description.indexOf("allows")));
	}
}
